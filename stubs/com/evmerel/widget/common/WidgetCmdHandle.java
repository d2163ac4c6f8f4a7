/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package com.evmerel.widget.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Commands from a widget to the launcher. The stand-in launcher allows every picture-in-picture
 * request and answers the registered callback on the main thread.
 */
public final class WidgetCmdHandle {
    private static final WidgetCmdHandle INSTANCE = new WidgetCmdHandle();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public static WidgetCmdHandle getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void requestAllowEnterPip(View view, int widgetId, Bundle bundle) {
        handler.post(() -> {
            if (callback != null) {
                callback.onAllowEnterPip(true, widgetId, bundle);
            }
        });
    }

    public interface Callback {
        void onAllowEnterPip(boolean isAllow, int widgetId, Bundle bundle);
    }
}
