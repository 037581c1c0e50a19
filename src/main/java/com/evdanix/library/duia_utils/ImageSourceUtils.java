package com.evdanix.library.duia_utils;

public class ImageSourceUtils {

    /** The file name of an image address: the part after the last '/' and before any query. */
    public static String getImageName(String source) {
        if (source == null) {
            return "";
        }
        int query = source.indexOf('?');
        String path = query < 0 ? source : source.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
