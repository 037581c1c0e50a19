/*
 * A single lazily created instance runs each upload on a new thread. pack writes the folders into
 * a temporary zip, which is posted as a multipart form and then deleted whatever the outcome. Each
 * call makes its own temp file and HTTP client and writes no fields, so overlapping uploads share
 * no state.
 */
package com.evdanix.logupload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Packs the files of the given log folders into one zip (file names matching the regex are left
 * out) and posts it with the user's name, the data tags and the message to the log server, in the
 * background.
 */
public class LogUploadManager {

    private static final String URL = "http://log.example/log/upload";
    private static LogUploadManager instance;

    /**
     * Synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized LogUploadManager getInstance() {
        if (instance == null) {
            instance = new LogUploadManager();
        }
        return instance;
    }

    public void upload(final ArrayList<String> userData, final StringBuffer message, final String userName,
                       final ArrayList<String> logDirs, final String excludeRegex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File zip = null;
                try {
                    // A unique temp file for each upload. If creating it throws, zip stays null
                    // and the finally block has nothing to delete.
                    zip = File.createTempFile("logs", ".zip");
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                    if (logDirs != null) {
                        for (String dir : logDirs) {
                            // Each folder starts with an empty prefix, so its own name becomes the
                            // first path part in the zip: /data/logs/a.txt is stored as
                            // logs/a.txt. A path that names a file is stored under its bare name.
                            pack(new File(dir), "", excludeRegex, out);
                        }
                    }
                    // The zip must be closed before it becomes the request body, because closing
                    // writes its central directory.
                    out.close();
                    // String.valueOf turns a null name or message into the text "null"; the part
                    // is still sent.
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("userName", String.valueOf(userName))
                            .addFormDataPart("message", String.valueOf(message))
                            .addFormDataPart("file", "logs.zip", RequestBody.create(MediaType.parse("application/zip"), zip));
                    if (userData != null) {
                        for (int i = 0; i < userData.size(); i++) {
                            // Tags are named by their list position: userData0, userData1, and so
                            // on.
                            body.addFormDataPart("userData" + i, userData.get(i));
                        }
                    }
                    // The answer is closed without being read; only an exception, such as no
                    // network or a timeout, reaches the catch below.
                    new OkHttpClient().newCall(new Request.Builder().url(URL).post(body.build()).build()).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (zip != null) {
                        // Runs after success and after failure, so the temp zip never outlives the
                        // upload thread.
                        zip.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * Recurses depth first, and each folder level adds its name and a slash to the prefix. The
     * regex must match the whole file name, as String.matches requires: ".*\\.tmp" drops a.tmp but
     * not a.tmp.bak. Folders are never excluded, and a folder with no files adds no entry.
     */
    private void pack(File file, String prefix, String excludeRegex, ZipOutputStream out) throws Exception {
        if (file.isDirectory()) {
            // listFiles gives null for a folder that cannot be read, which is then skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    pack(child, prefix + file.getName() + "/", excludeRegex, out);
                }
            }
        } else if (file.isFile() && (excludeRegex == null || !file.getName().matches(excludeRegex))) {
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.closeEntry();
        }
    }
}
