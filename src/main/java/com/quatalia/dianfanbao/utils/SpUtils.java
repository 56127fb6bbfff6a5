/*
 * Static helpers over SharedPreferences: each call opens the named file in private mode, then
 * writes with commit() or reads with a default, so a value round-trips only when callers pass the
 * same file name and key. TengXinSDK stores the device id with writeLong and reads it back with
 * readLong.
 */
package com.quatalia.dianfanbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Also silences the unchecked-cast warning from getPreferences.
 */
@SuppressWarnings("ALL")
public class SpUtils {
    public static void writeStr(Context mc,String filename,String key,String content)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread; its boolean result is dropped, so a
        // failed write goes unreported.
        sp.edit().putString(key, content).commit();
    }
    public static String readStr(Context mc,String filename,String key,String defvalue)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        // The default comes back when the key is absent; a key stored under another type throws
        // ClassCastException.
        return  sp.getString(key, defvalue);
    }
    public static void writeLong(Context mc,String filename,String key,Long content)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        // A null content is unboxed to long here and throws NullPointerException; the same holds
        // for a null defvalue in readLong.
        sp.edit().putLong(key, content).commit();
    }
    public static Long readLong(Context mc,String filename,String key,Long defvalue)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        return  sp.getLong(key, defvalue);
    }
    public static void writeBool(Context mc,String filename,String key,boolean content)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        sp.edit().putBoolean(key, content).commit();
    }
    public static Boolean readBool(Context mc,String filename,String key,boolean defvalue)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        return  sp.getBoolean(key, defvalue);
    }
    public static void writeInt(Context mc,String filename,String key,int value)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }
    public static int readInt(Context mc,String filename,String key,int defvalue)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        return  sp.getInt(key, defvalue);
    }
    public static void writeFloat(Context mc,String filename,String key,float value)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }
    public static Float readFloat(Context mc,String filename,String key,float defvalue)
    {
        SharedPreferences sp = mc.getSharedPreferences(filename, mc.MODE_PRIVATE);
        return  sp.getFloat(key, defvalue);
    }


    public static void savePreference(Context cxt, Map<String, String> map, String fileName)
    {
        SharedPreferences preference = cxt.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // All entries go into one editor and land together in a single commit.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * 读取SharedPreferences中存储的所有key—value对
     */
    public static Map<String, String> getPreferences(Context cxt, String fileName)
    {
        SharedPreferences preference = cxt.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        // The cast is unchecked: if the file holds non-String values, the ClassCastException
        // surfaces only where a caller reads one as a String.
        return (Map<String, String>) preference.getAll();
    }
}
