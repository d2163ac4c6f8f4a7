/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package com.evmerel.widget.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Commands from a widget to the launcher. The stand-in launcher allows every picture-in-picture
 * request and answers every registered callback on the main thread; each widget keeps the
 * answers for its own id.
 */
public final class WidgetCmdHandle {
    private static final WidgetCmdHandle INSTANCE = new WidgetCmdHandle();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Callback> callbacks = new LinkedHashSet<>();

    public static WidgetCmdHandle getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void requestAllowEnterPip(View view, int widgetId, Bundle bundle) {
        handler.post(() -> {
            for (Callback callback : callbacks.toArray(new Callback[0])) {
                callback.onAllowEnterPip(true, widgetId, bundle);
            }
        });
    }

    public interface Callback {
        void onAllowEnterPip(boolean isAllow, int widgetId, Bundle bundle);
    }
}
