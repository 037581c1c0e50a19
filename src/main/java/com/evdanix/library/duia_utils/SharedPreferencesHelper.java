package com.evdanix.library.duia_utils;

/** Same preferences as SharedPreferencesUtils, under the other name its callers use. */
public class SharedPreferencesHelper extends SharedPreferencesUtils {
}
