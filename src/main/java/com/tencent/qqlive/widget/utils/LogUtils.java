/*
 * Writes each message at error level under a tag prefixed "qqlive_widget_", adding process id,
 * thread id and uid.
 */
package com.tencent.qqlive.widget.utils;

import android.os.Process;
import android.util.Log;

public class LogUtils {
    private LogUtils() {

    }

    public static void log(String TAG, String msg) {
        Log.e("qqlive_widget_" + TAG, msg + " pid " + Process.myPid() + " tid " + Process.myTid() + " uid " + Process.myUid());
    }
}
