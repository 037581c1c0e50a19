/*
 * Wraps android.net.Uri.parse without adding anything.
 */
package com.telletec.app.util;

import android.net.Uri;

public class UriUtils {

    public static Uri parse(String uriString) {
        return Uri.parse(uriString);
    }
}
