// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), served by no registry: file downloads
// over HttpURLConnection on a shared thread pool, resuming a partly written file with a Range
// request, with callbacks (RequestCallBack) on the main thread and a handler (HttpHandler) to
// follow or cancel each one.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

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

public class HttpUtils {

    private static final ThreadPoolExecutor POOL =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    /** How many requests run at once (the pool is shared). */
    public HttpUtils configRequestThreadPoolSize(int size) {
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
     * GETs url into the file target. With autoResume, an existing file is continued from
     * its length; with autoRename, the file takes the name the server gives (Content-Disposition).
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>(callback);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                download(handler, url, new File(target), autoResume, autoRename, callback);
            }
        });
        return handler;
    }

    private static void download(final HttpHandler<File> handler, String url, File file, boolean autoResume,
                                 boolean autoRename, final RequestCallBack<File> callback) {
        if (handler.isCancelled()) {
            postCancelled(callback);
            return;
        }
        handler.setState(State.STARTED);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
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
                handler.setState(State.LOADING);
                long lastPost = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (handler.isCancelled()) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        long now = SystemClock.uptimeMillis();
                        // Progress is posted at most every 300 ms, whatever rate the callback was
                        // given. The library paces onLoading by the callback's own rate.
                        if (now - lastPost >= 300) {
                            lastPost = now;
                            postLoading(callback, total, current);
                        }
                    }
                }
                if (handler.isCancelled()) {
                    postCancelled(callback);
                    return;
                }
                postLoading(callback, total, current);
                if (autoRename) {
                    file = rename(file, connection.getHeaderField("Content-Disposition"));
                }
            }
            handler.setState(State.SUCCESS);
            final File result = file;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ResponseInfo<>(result));
                }
            });
        } catch (final IOException | RuntimeException e) {
            if (handler.isCancelled()) {
                postCancelled(callback);
                return;
            }
            handler.setState(State.FAILURE);
            final HttpException error = new HttpException(code, e);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error, e.getMessage());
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

    private static void postCancelled(final RequestCallBack<File> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled();
            }
        });
    }

    private static void postLoading(final RequestCallBack<File> callback, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
