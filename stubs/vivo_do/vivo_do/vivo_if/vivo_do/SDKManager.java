/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package vivo_do.vivo_do.vivo_if.vivo_do;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import vivo_do.vivo_do.vivo_if.vivo_do.vivo_catch.ProtocolConnector;

public final class SDKManager {
    private static final int HOST_ID = 1024;
    private static final SDKManager INSTANCE = new SDKManager();
    public Context context;
    public AppWidgetManager appWidgetManager;
    public AppWidgetHost host;
    public Handler handler;
    public final List<Activity> activities = new ArrayList<>();
    public ProtocolConnector protocolConnector;
    public Stack<WeakReference<Runnable>> pendingRunnables;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (context != null) {
            return;
        }
        context = application;
        appWidgetManager = AppWidgetManager.getInstance(application);
        host = new AppWidgetHost(application, HOST_ID) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                return new WidgetHostView(context);
            }
        };
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean isConnected() {
        return protocolConnector != null && protocolConnector.eventProcessProxy != null;
    }

    /**
     * Binds the new widget id to the provider; false when there is no provider or the bind is
     * refused.
     */
    public boolean checkWidget(int requestCode, ComponentName activity, int widgetId, ComponentName provider) {
        return provider != null && appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, provider);
    }

    /**
     * The connection is up: what was queued and is still referenced runs, and the queue empties.
     */
    public void onConnected() {
        if (pendingRunnables == null) {
            return;
        }
        while (!pendingRunnables.isEmpty()) {
            Runnable runnable = pendingRunnables.remove(0).get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
