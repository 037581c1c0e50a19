/*
 * Reports and clears the Fresco image cache and turns byte counts into readable sizes.
 * getCacheSize passes the main file cache's size through formatSize, and clearCache empties
 * Fresco's caches; neither uses its Context argument.
 */
package com.telletec.app.util;

import android.content.Context;

import java.text.DecimalFormat;

public class CacheUtils {
    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        return formatSize(com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize());
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
    }

    /**
     * Picks the largest binary unit below the size: 1536 gives 1536 / 1024 = 1.5, printed as
     * "1.50KB". Plain bytes print without decimals, and 1 TiB or more gives "size: error".
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("####.00");
        if (size < 1024L) {
            return size + "bytes";
        } else if (size < 1048576L) {
            float kbsize = size / 1024.0f;
            return format.format(kbsize) + "KB";
        } else if (size < 1073741824L) {
            float mbsize = size / 1024.0f / 1024.0f;
            return format.format(mbsize) + "MB";
        } else if (size < 1099511627776L) {
            float gbsize = size / 1024.0f / 1024.0f / 1024.0f;
            return format.format(gbsize) + "GB";
        } else {
            return "size: error";
        }
    }

}
