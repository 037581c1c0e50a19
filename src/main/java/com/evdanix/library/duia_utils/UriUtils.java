/*
 * Thin wrappers over android.net.Uri; parse reads a null address as the empty string.
 */
package com.evdanix.library.duia_utils;

import android.net.Uri;

import java.io.File;

public class UriUtils {

    public static Uri parse(String uri) {
        return Uri.parse(uri == null ? "" : uri);
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}
