/*
 * Prefixed Log wrappers that print only when isshow is true; nothing here sets it, so as written
 * they stay silent.
 */
package com.quatalia.dianfanbao.utils;

import android.util.Log;

public class LogDebug {
	private static boolean isshow=false;
	/**
	 * Prepended to every message.
	 */
	private static String info="JHlog===";
	
	public static void Elog(String TAG,String msg)
	{
		if(isshow)
			Log.e(TAG, info+msg);
	}
	public static void Wlog(String TAG,String msg)
	{
		if(isshow)
			Log.w(TAG, info+msg);
	}
	public static void Eloga(Class<?> clazz,String msg)
	{
		if(isshow)
			Log.e(clazz.getSimpleName(), info+msg);
	}
	public static void Wloga(Class<?> clazz,String msg)
	{
		if(isshow)
			Log.w(clazz.getSimpleName(), info+msg);
	}
}
