/*
 * Reads and writes single values in named, private SharedPreferences files, choosing the typed
 * getter or setter from the runtime class of the value or default. put and remove write in the
 * background through EditorCompat.apply, while putAndCommit writes on the calling thread and
 * reports success. EditorCompat looks up Editor.apply by reflection once and falls back to commit
 * when it is missing or its call fails.
 */
package com.telletec.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences工具类
 */
@SuppressWarnings("unchecked")
public class SpUtils {

    // 保存数据的方法，判断数据类型
    public static void put(Context context, String file_name, String key, Object object) {
        // sp有三种模式：私有(MODE_PRIVATE)、全局读(MODE_WORLD_READABLE)、全局写(MODE_WORLD_WRITEABLE)。
        SharedPreferences sp = context.getSharedPreferences(file_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types other than String, Integer, Boolean, Float and Long are stored as their toString
        // text, so a Double 1.5 becomes the String "1.5" and needs a String default to read back;
        // a null object throws a NullPointerException here.
        if (object instanceof String) editor.putString(key, (String) object);
        else if (object instanceof Integer) editor.putInt(key, (Integer) object);
        else if (object instanceof Boolean) editor.putBoolean(key, (Boolean) object);
        else if (object instanceof Float) editor.putFloat(key, (Float) object);
        else if (object instanceof Long) editor.putLong(key, (Long) object);
        else editor.putString(key, object.toString());
        // apply returns before the data reaches disk; a get right after still sees the new value
        // in memory.
        EditorCompat.apply(editor);
    }

    //同步方式将数据存入SP中
    public static boolean putAndCommit(Context context, String file_name, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(file_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) editor.putString(key, (String) object);
        else if (object instanceof Integer) editor.putInt(key, (Integer) object);
        else if (object instanceof Boolean) editor.putBoolean(key, (Boolean) object);
        else if (object instanceof Float) editor.putFloat(key, (Float) object);
        else if (object instanceof Long) editor.putLong(key, (Long) object);
        else editor.putString(key, object.toString());
        // commit blocks until the write finishes and returns false if it failed.
        return EditorCompat.commit(editor);
    }

    // 得到保存数据的方法，根据默认值得到保存的数据的具体类型，然后调用相对应的方法获取值
    public static Object get(Context context, String file_name, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(file_name,
                Context.MODE_PRIVATE);

        // The default's class picks the getter; a stored value of another type makes the getter
        // throw ClassCastException, and a default of any other type, including null, returns null
        // without reading.
        if (defaultObject instanceof String) return sp.getString(key, (String) defaultObject);
        else if (defaultObject instanceof Integer) return sp.getInt(key, (Integer) defaultObject);
        else if (defaultObject instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultObject);
        else if (defaultObject instanceof Float) return sp.getFloat(key, (Float) defaultObject);
        else if (defaultObject instanceof Long) return sp.getLong(key, (Long) defaultObject);
        else return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String file_name, String key) {
        SharedPreferences sp = context.getSharedPreferences(file_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    private static class EditorCompat {
        /**
         * Resolved once when EditorCompat is first used; null if Editor has no public apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // If the reflective call throws, control falls through to commit, so the edit
                    // is still written, synchronously.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

        public static boolean commit(SharedPreferences.Editor editor) {
            return editor.commit();
        }
    }
}
