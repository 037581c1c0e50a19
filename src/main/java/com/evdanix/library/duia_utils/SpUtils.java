package com.evdanix.library.duia_utils;

import android.content.Context;

/** Same preferences as SharedPreferencesUtils, under the other name its callers use. */
public class SpUtils extends SharedPreferencesUtils {
}
