/*
 * Opens a share panel with a title, text, link and either a remote image or a local icon, then
 * reports the outcome with a toast and an optional listener. One static listener is shared by
 * every share call. When no image URL is given, an image resource is written once as a PNG into
 * the app's files directory, and that file path is shared. Errors go through a Handler built at
 * call time, so the failure toast and callback run on that handler's thread.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareHelper {

    /**
     * Holds the one callback for all shares; setting a new one replaces the old, and null stops
     * notifications.
     */
    private static ShareListener listener;

    public static void setListener(ShareListener listener) {
        ShareHelper.listener = listener;
    }

    /**
     * The path is fixed, so every icon share reads and writes this same file, whichever resource
     * it came from.
     */
    private static String getIconPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "duia_util_share_icon.png";
    }

    public static void share(final Context context, String title, String content, String url, String imageUrl) {
        // The bundled share icon is used only when imageUrl is empty.
        shareWithIcon(context, title, content, imageUrl, url, R.drawable.duia_util_share_icon);
    }

    public static void shareWithIcon(final Context context, String title, String content, String imageUrl, String url, int imgResourceID) {
        // The no-argument Handler binds to the calling thread's Looper, so shareWithIcon must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(context, context.getString(R.string.duia_util_share_failed), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onShareFailed();
                }
            }
        };

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);//设置面板上title链接
        oks.setText(content);
        if (!TextUtils.isEmpty(imageUrl)) {//分享网络上的图片
            oks.setImageUrl(imageUrl);
        } else {//分享本地自带图片
            //将资源图片写入应用文件目录，分享时读取该路径
            String iconPath = getIconPath(context);
            File file = new File(iconPath);
            // The file is written only when absent, so a later call with a different imgResourceID
            // still shares the image stored first.
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgResourceID);
                // If decoding fails, no file is created, yet the same path is still passed to the
                // panel below.
                if (bitmap != null) {
                    try {
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is only needed to produce the PNG, so it is freed right after
                // writing.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            oks.setImagePath(getIconPath(context));
        }
        oks.setUrl(url);//点击微信消息后跳到网址
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(context, context.getString(R.string.duia_util_share_completed), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onShareCompleted(platform, action, result);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // handleMessage ignores the message code, so any message triggers the failure
                // toast and onShareFailed.
                handler.sendEmptyMessage(1);
            }

            // Cancellation shows no toast and leaves the listener uncalled.
            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        oks.show(context);
    }

    public interface ShareListener {
        void onShareFailed();

        void onShareCompleted(Platform platform, int action, HashMap<String, Object> result);
    }
}
