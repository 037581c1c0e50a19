/*
 * Unrelated static helpers for screen units, connectivity, file types, image loading, process
 * names, star ratings and phone masking. loadImage and showStars convert dp sizes through dpToPx,
 * and the other helpers stand alone.
 */
package com.telletec.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telletec.app.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 通用工具类
 */
public class CommonUtils {

    public static int dpToPx(float dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel. For
        // example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which casts to 14.
        return  (int) (dp * density+0.5f);
    }

    /**
     * 检测当前是否有网络连接
     *
     * @param con
     *            Context
     * @return 是否有网络连接
     */
    public static final boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the result is false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }


    /**
     * 根据文件的文件名获取文件的MIME类型
     *
     * @param fileName
     *            文件名
     * @return 该文件的MIME类型,如果该类型不存在或匹配失败，默认返回类型:application/octet-stream ————二进制流数据
     */
    public static String getMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The type comes from the file name's extension through the platform's file name map; the
        // file's content is never read.
        String type = fileNameMap.getContentTypeFor(fileName);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    public static void loadImage(Context context,String url, SimpleDraweeView imageView, int width,int height){
        // A null or empty url leaves the view and its current image untouched.
        if (!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            // width and height are in dp, but ResizeOptions takes pixels, so the image is decoded
            // at about its displayed size rather than at full resolution.
            int mWith =dpToPx(width, context);
            int mHeight = dpToPx(height, context);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(mWith,mHeight ))
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }

    public static String getProcessName(int pid) {
        final String CMDLINE = "/proc/" + pid + "/cmdline";
        BufferedReader cmdlineReader = null;
        try {
            // /proc/<pid>/cmdline holds the process's arguments separated by NUL characters.
            // readLine reads up to the first newline, and trim strips trailing NULs because they
            // sort below the space character.
            cmdlineReader = new BufferedReader(new FileReader(CMDLINE));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty file makes readLine return null, which is returned as is. Any read failure
            // falls through to return null after the reader is closed.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Draws starCount filled stars, then 5 - starCount empty ones, so the total is 5 for starCount
     * in 0..5. Above 5 there are no empty stars. Below 0 there are only empty ones.
     */
    public static void showStars(int starCount,LinearLayout starLayout,Context mContext){
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each star gets a 5dp right margin and is centered vertically; one params object serves
        // every star.
        lps.setMargins(0, 0,dpToPx(5f,mContext), 0);
        lps.gravity = Gravity.CENTER_VERTICAL;
        // Clearing first lets the method run again on the same layout without adding to the old
        // stars.
        starLayout.removeAllViews();
        if (starCount >0){
            for (int i=0;i<starCount;i++){
                LogUtils.verbose("star_c","star_c");
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.mipmap.ic_star_choice3x);
                starLayout.addView(iv,lps);
            }
        }
        for (int i=0;i<5-starCount;i++){
            LogUtils.verbose("star_u","star_u");
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.mipmap.ic_star_unchoice3x);
            starLayout.addView(iv,lps);
        }

    }

    public static String maskPhone(String phone){
        // Keeps the first 3 and last 4 digits of each stretch of 11 consecutive digits, matched
        // left to right, so "12345678901" becomes "123****8901". Shorter numbers come back
        // unchanged, and a null phone throws NullPointerException.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }
}
