/*
 * Builds the photo directory path under external storage and creates directories on demand.
 * ensureDir returns true when the path already is a directory or mkdirs creates it.
 */
package com.telletec.app.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class PathUtils {

    /**
     * 头像照片目录（以分隔符结尾）
     */
    public static String getPhotoDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/KJS/picImages/";
    }

    public static boolean ensureDir(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
