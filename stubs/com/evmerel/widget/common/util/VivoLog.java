/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package com.evmerel.widget.common.util;

import android.util.Log;

public final class VivoLog {
    private VivoLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
