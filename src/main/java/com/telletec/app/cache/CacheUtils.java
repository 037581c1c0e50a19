/*
 * Serializes a value to JSON with Gson and stores it in the app's file-backed DiskCache under a
 * name, replacing any earlier entry. Any exception during save is swallowed, so a failed save
 * leaves no entry and reports nothing.
 */
package com.telletec.app.cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;

public class CacheUtils {
    public static <T> void save(T data, String cacheName, Context context) {
        try {
            // Removing first keeps the store's file count from counting the same name twice,
            // because put on an existing file adds it again.
            getCache(context).remove(cacheName);
            //获取泛型类型
            Type type = new com.google.gson.reflect.TypeToken<T>() {
            }.getType();
            //转为JSON字符串
            String json = new Gson().toJson(data, type);
            getCache(context).put(cacheName, json);
        } catch (Exception e) {

        }
    }

    public static DiskCache getCache(Context context){
        // Returns the DiskCache for the "MyACache" folder under the app's files dir, with a
        // 50,000,000-byte limit and Integer.MAX_VALUE as the count limit.
        return DiskCache.getInstance(new File(context.getFilesDir(), "MyACache"),50000000, Integer.MAX_VALUE);
    }
}
