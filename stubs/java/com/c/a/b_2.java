// Stand-in for the xUtils 2 style HttpUtils (obfuscated com.c.a.b_2), served by no registry: file
// downloads over HttpURLConnection on a shared thread pool, resuming a partly written file with a
// Range request, with callbacks (com.c.a.d.a.d_2) on the main thread and a handler (com.c.a.d.b_2)
// to follow or cancel each one.
package com.c.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.c.a.c.c_2;
import com.c.a.d.a.d_2;
import com.c.a.d.b_2.b_3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class b_2 {

    private static final ThreadPoolExecutor POOL =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    /** configRequestThreadPoolSize: how many requests run at once (the pool is shared). */
    public b_2 a(int size) {
        if (size > 0 && size != POOL.getMaximumPoolSize()) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    /**
     * download: GETs url into the file target. With autoResume, an existing file is continued from
     * its length; with autoRename, the file takes the name the server gives (Content-Disposition).
     */
    public com.c.a.d.b_2<File> a(final String url, final String target, final boolean autoResume,
                                 final boolean autoRename, final d_2<File> callback) {
        final com.c.a.d.b_2<File> handler = new com.c.a.d.b_2<>(callback);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                download(handler, url, new File(target), autoResume, autoRename, callback);
            }
        });
        return handler;
    }

    private static void download(final com.c.a.d.b_2<File> handler, String url, File file, boolean autoResume,
                                 boolean autoRename, final d_2<File> callback) {
        if (handler.f()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.b();
                }
            });
            return;
        }
        handler.setState(b_3.STARTED);
        post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
        HttpURLConnection connection = null;
        int code = 0;
        try {
            long existing = autoResume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            code = connection.getResponseCode();
            if (!(code == 416 && existing > 0)) {
                boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? existing : 0;
                long length = connection.getContentLengthLong();
                final long total = length < 0 ? -1 : length + current;
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                handler.setState(b_3.LOADING);
                long lastPost = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (handler.f()) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= 300) {
                            lastPost = now;
                            postLoading(callback, total, current);
                        }
                    }
                }
                if (handler.f()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.b();
                        }
                    });
                    return;
                }
                postLoading(callback, total, current);
                if (autoRename) {
                    file = rename(file, connection.getHeaderField("Content-Disposition"));
                }
            }
            handler.setState(b_3.SUCCESS);
            final File result = file;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(new com.c.a.d.d_2<>(result));
                }
            });
        } catch (final IOException | RuntimeException e) {
            if (handler.f()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.b();
                    }
                });
                return;
            }
            handler.setState(b_3.FAILURE);
            final c_2 error = new c_2(code, e);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a(error, e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return file;
        }
        String name = disposition.substring(start + 9).replace("\"", "").trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = new File(name).getName();
        if (name.isEmpty()) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        return !renamed.exists() && file.renameTo(renamed) ? renamed : file;
    }

    private static void postLoading(final d_2<File> callback, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(total, current, false);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
