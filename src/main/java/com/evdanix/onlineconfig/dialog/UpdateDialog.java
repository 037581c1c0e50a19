/*
 * The constructor fills the title with the version name and, when there are notes, adds them on a
 * second line; both buttons dismiss the dialog. The download button then runs download on a new
 * thread with the application context, so the work continues after the dialog is gone. download
 * streams the package to disk and updates a notification only when the whole percent changes. On
 * success it removes the notification and starts the installer; on any exception it removes the
 * notification and deletes the partial file.
 */
package com.evdanix.onlineconfig.dialog;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.update.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the new version; "立即更新" downloads its package to AppConfig.apkPath with the progress in
 * a notification, then opens the installer.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * A fixed id, so each progress post replaces the same notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 1001;
    private final VersionBean versionBean;

    public UpdateDialog(Context context, VersionBean versionBean) {
        super(context);
        this.versionBean = versionBean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.online_update_dialog);
        // Null or empty notes leave a single line ending in the version name, for example V2.1.
        String content = versionBean.getContent();
        ((TextView) findViewById(R.id.online_tv_title)).setText("发现新版本 V" + versionBean.getVersion()
                + (content == null || content.length() == 0 ? "" : "\n" + content));
        findViewById(R.id.online_tv_cancel).setOnClickListener(this);
        findViewById(R.id.online_tv_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.online_tv_download) {
            // The application context is used because the dialog's own context may be an activity
            // that ends while the download runs.
            final Context context = getContext().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(context);
                }
            }).start();
        }
    }

    private void download(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on. The builder below names the same channel id, which
        // older versions ignore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("online_update",
                    context.getString(R.string.online_app_name), NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.online_update_notification);
        views.setTextViewText(R.id.online_update_notification_appname,
                context.getString(R.string.online_app_name) + " " + context.getString(R.string.downloading));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "online_update")
                .setSmallIcon(R.drawable.ic_launcher).setContent(views).setOngoing(true);
        File apk = new File(AppConfig.apkPath);
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(versionBean.getUrl()).build()).execute();
            // contentLength is -1 when the server sends no length; progress then stays 0 for the
            // whole download.
            long total = response.body().contentLength();
            // Creates the onlineconfig folder if it is missing. An existing package at this path
            // is overwritten by the stream below.
            apk.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int shown = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Whole percent by integer division: 3,500,000 of 7,000,000 bytes gives 50.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Posting only on a change limits the updates to at most 101 (percent 0 to 100),
                // instead of one per 8 KB buffer.
                if (progress != shown) {
                    shown = progress;
                    views.setProgressBar(R.id.online_update_notification_progress, 100, progress, false);
                    nm.notify(NOTIFY_ID, builder.build());
                }
            }
            out.close();
            in.close();
            nm.cancel(NOTIFY_ID);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Required because the activity is started from the application context, not from an
            // activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } catch (Exception e) {
            nm.cancel(NOTIFY_ID);
            // Removes the partial package, so no broken file is left at the update path.
            apk.delete();
        }
    }
}
