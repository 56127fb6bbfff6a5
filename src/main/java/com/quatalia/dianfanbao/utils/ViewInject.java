/*
 * Toast helpers; call them from a thread with a Looper, usually the main thread, since Toast needs
 * one.
 */
package com.quatalia.dianfanbao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示
 */
public class ViewInject {
    public static void longTost(Context mcon,String msg)
    {
        Toast.makeText(mcon,msg, Toast.LENGTH_LONG).show();
    }
    public static void shortTost(Context mcon,String msg)
    {
        Toast.makeText(mcon,msg, Toast.LENGTH_SHORT).show();
    }
}
