/*
 * Keeps string values as one file per key in a directory, and evicts the least recently used file
 * by both a file-count limit and a byte-size limit. getInstance returns one DiskCache per
 * directory and process. The inner DiskCacheStore maps keys to files, tracks the total size, the
 * file count and a last-use time per file, and evicts the file with the earliest time when a new
 * file would pass either limit. A value may begin with a header of a timestamp and a lifetime;
 * getAsString checks it, deletes expired files and returns the text without the header.
 */
package com.telletec.app.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Instances are keyed by absolute directory path plus the process suffix, so each directory
     * gets one DiskCache per process.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();


    /**
     * maxSize and maxCount apply only on the first call for a directory. Later calls return the
     * existing instance with its original limits.
     */
    public static DiskCache getInstance(File cacheDir, long maxSize, int maxCount) {
        // A File's string form is its path, so the absolute File used here gives the same key
        // string that getAbsolutePath() stores below.
        DiskCache manager = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (manager == null) {
            manager = new DiskCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
        }

        return manager;
    }

    private DiskCacheStore store;

    /**
     * Creates the directory if it is missing and throws a RuntimeException when mkdirs fails. The
     * store then scans whatever files the directory already holds.
     */
    private DiskCache(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
            }
        }

        store = new DiskCacheStore(cacheDir, maxSize, maxCount);
    }


    /**
     * Overwrites the key's file with the value as given. No expiry header is added here, so a
     * value can only expire if the caller's text already begins with one.
     */
    public void put(String key, String value) {
        File file = store.fileFor(key);

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // addFile runs in finally, so the file is counted and timestamped, and may trigger
            // eviction, even when the write threw.
            store.addFile(file);
        }
    }


    public String getAsString(String key) {
        // touch refreshes the file's last-use time before reading. This makes eviction pick the
        // least recently read or written file, not just the oldest written.
        File file = store.touch(key);
        if (!file.exists())
            return null;

        String readString = "";
        boolean removeFile = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String currentLine;
            // readLine drops line terminators, so a multi-line value comes back with its lines
            // joined.
            while ((currentLine = in.readLine()) != null) {
                readString += currentLine;
            }
            if (CacheExpiry.isExpired(readString)) {
                removeFile = true;
                return null;
            }
            return CacheExpiry.stripExpiry(readString);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (removeFile) {
                // The expired file is deleted only after the reader is closed. Going through
                // remove also lowers the store's size and count.
                remove(key);
            }
        }
    }


    /**
     * Returns false when the file did not exist or could not be deleted; the totals change only on
     * a successful delete.
     */
    public boolean remove(String key) {
        return store.remove(key);
    }


    /**
     * Handles an optional header made of 13 timestamp digits, '-', the expiry in seconds and a
     * space, placed in front of the stored text.
     */
    private static class CacheExpiry {
        private static boolean isExpired(String string) {
            return isExpired(string.getBytes());
        }

        private static boolean isExpired(byte[] bytes) {
            String[] parts = splitHeader(bytes);
            if (parts != null && parts.length == 2) {
                String timestampString = parts[0];
                // Leading zeros are stripped from the 13-digit timestamp before it is parsed.
                while (timestampString.startsWith("0")) {
                    timestampString = timestampString.substring(1, timestampString.length());
                }
                long timestamp = Long.valueOf(timestampString).longValue();
                long expiry = Long.valueOf(parts[1]).longValue();

                // The timestamp is in milliseconds and the expiry in seconds. For the header
                // "0000000001000-5 ", the timestamp is 1000 and the entry expires once the clock
                // passes 1000 + 5 * 1000 = 6000 ms.
                if (System.currentTimeMillis() > timestamp + expiry * 1000L) {
                    return true;
                }
            }
            return false;
        }

        private static String stripExpiry(String string) {
            if (string == null) {
                return string;
            }
            if (hasExpiryHeader(string.getBytes())) {
                // Drops everything up to and including the first space. Text without a valid
                // header is returned exactly as read.
                return string.substring(string.indexOf(' ') + 1, string.length());
            }
            return string;
        }

        private static boolean hasExpiryHeader(byte[] bytes) {
            // Needs more than 15 bytes, 13 timestamp digits, '-' (45) at index 13, and expiry digits
            // up to the first space after index 14. Values without this shape never expire and are
            // returned unchanged.
            return (bytes != null) && (bytes.length > 15) && (bytes[13] == 45) && (indexOf(bytes, ' ') > 14)
                    && new String(bytes, 0, indexOf(bytes, ' ')).matches("\\d{13}-\\d+");
        }

        private static String[] splitHeader(byte[] bytes) {
            if (!hasExpiryHeader(bytes))
                return null;
            // Returns the 13 timestamp digits and the expiry digits between index 14 and the first
            // space. For example, "0000000001000-5 x" gives "0000000001000" and "5".
            return new String[]{new String(copyRange(bytes, 0, 13)), new String(copyRange(bytes, 14, indexOf(bytes, ' ')))};
        }

        private static int indexOf(byte[] array, char target) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == target) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies bytes from..to-1 into a new array. If the input ends first, the rest of the
         * output stays zero.
         */
        private static byte[] copyRange(byte[] input, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] output = new byte[newLength];
            System.arraycopy(input, from, output, 0, Math.min(input.length - from, newLength));
            return output;
        }
    }

    /**
     * Does the bookkeeping for one directory. Every add, remove and eviction updates fileTimes,
     * totalSize and fileCount together so that the limit checks in addFile see current totals.
     */
    public class DiskCacheStore {

        /**
         * Maps each tracked file to its last-use time in milliseconds; evictOldest picks the
         * smallest value.
         */
        private final Map<File, Long> fileTimes;
        protected File cacheDir;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;

        private DiskCacheStore(File cacheDir, long maxSize, int maxCount) {
            this.fileTimes = Collections.synchronizedMap(new HashMap());
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            calculateInitialSize();
        }

        /**
         * Scans the directory on a new thread, so the constructor returns before existing files
         * are in fileTimes and the totals. When the scan ends, the totals are set rather than
         * added to.
         */
        private void calculateInitialSize() {
            new Thread(
                    new Runnable() {
                        public void run() {
                            int size = 0;
                            int count = 0;
                            File[] cachedFiles = cacheDir.listFiles();
                            if (cachedFiles != null) {
                                for (File cachedFile : cachedFiles) {
                                    // The scanned sizes are summed in an int and cast on each
                                    // step.
                                    size = (int) (size + fileSize(cachedFile));
                                    count++;
                                    DiskCache.DiskCacheStore.this.fileTimes.put(cachedFile, Long.valueOf(cachedFile.lastModified()));
                                }
                                DiskCache.DiskCacheStore.this.totalSize.set(size);
                                DiskCache.DiskCacheStore.this.fileCount.set(count);
                            }
                        }
                    }).start();
        }

        private void addFile(File file) {
            // Evicts least recently used files one at a time until one more file fits under
            // maxCount, lowering fileCount by one per pass.
            for (int curFileCount = this.fileCount.get(); curFileCount + 1 > this.maxCount; curFileCount = this.fileCount.addAndGet(-1)) {
                long size = evictOldest();
                this.totalSize.addAndGet(-size);
            }
            this.fileCount.addAndGet(1);

            long fileSize = fileSize(file);
            long freedSize;
            // Then evicts until the new file's length fits under maxSize. For example, with
            // maxSize 100, totalSize 90 and a 20-byte file, files are evicted until totalSize is
            // 80 or less.
            for (long curSize = this.totalSize.get(); curSize + fileSize > this.maxSize; curSize = this.totalSize.addAndGet(-freedSize)) {
                freedSize = evictOldest();
            }
            this.totalSize.addAndGet(fileSize);
            Long now = Long.valueOf(System.currentTimeMillis());
            // The file's modification time and its fileTimes entry get the same value, matching
            // what the startup scan reads from lastModified.
            file.setLastModified(now.longValue());
            this.fileTimes.put(file, now);
        }

        private File touch(String key) {
            File file = fileFor(key);
            // A key with no file gets no entry, so eviction never picks a file that is not there.
            if (!file.exists())
                return file;
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.fileTimes.put(file, now);
            return file;
        }

        /**
         * The file name is the decimal hashCode of the key, so key "a" becomes file "97"; keys
         * with equal hash codes share one file.
         */
        private File fileFor(String key) {
            return new File(this.cacheDir, "" + key.hashCode());
        }

        private boolean remove(String key) {
            // touch resolves the file, and it also refreshes the time of an existing file just
            // before it is deleted.
            File file = touch(key);
            long size = fileSize(file);
            boolean deleted = file.delete();
            // A deleted file leaves the totals and the eviction order, as an evicted one does.
            if (deleted) {
                this.fileTimes.remove(file);
                this.totalSize.addAndGet(-size);
                this.fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Finds the entry with the smallest time while holding the map's lock, as iterating a
         * synchronizedMap requires. The size is read before the delete, and an entry whose file
         * cannot be deleted stays in the map.
         */
        private long evictOldest() {
            long size = 0L;
            // Returns 0 when no file is tracked.
            if (this.fileTimes.isEmpty())
                return size;
            File efile = null;
            Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();
            synchronized (this.fileTimes) {
                Long earilestTime = null;
                Iterator<Map.Entry<File, Long>> iterator = entries.iterator();
                while (true) {
                    if (!iterator.hasNext())
                        break;
                    Map.Entry<File, Long> entry = iterator.next();
                    if (efile == null) {
                        efile = entry.getKey();
                        earilestTime = entry.getValue();
                    } else {
                        Long entryTime = entry.getValue();
                        if (entryTime.longValue() < earilestTime.longValue()) {
                            efile = entry.getKey();
                            earilestTime = entryTime;
                        }
                    }
                }
            }
            // The file's length is the amount the caller subtracts from totalSize.
            size = fileSize(efile);
            if (efile.delete()) {
                this.fileTimes.remove(efile);
            }
            return size;
        }

        private long fileSize(File file) {
            return file.length();
        }
    }

    /**
     * Adds "_" plus the current process id to the directory path to form the instance key.
     */
    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }
}
