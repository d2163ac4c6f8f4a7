/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package vivo_do.vivo_do.vivo_do.vivo_do;

import android.content.ComponentName;

/**
 * The launcher's event proxy: one call per lifecycle step of a widget's own window.
 */
public interface IEventProcessProxy {
    void onActivityCreate(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityStart(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityResume(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityPause(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityStop(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityDestroy(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityNewIntent(ComponentName activity, int widgetId, ComponentName provider);

    void onActivityShowWidget(ComponentName activity, int widgetId, ComponentName provider);
}
