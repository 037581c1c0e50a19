// Stand-in for ShareSDK's entry class (cn.sharesdk.framework), served by no registry: there is no
// sharing service here, so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
