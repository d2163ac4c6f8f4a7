/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package com.evmerel.widget.common;

import android.os.Bundle;

/**
 * The launcher's calls into a widget view.
 */
public interface IVivoWidgetBase {
    void onWidgetStateChange(int state, Bundle bundle);

    void onWidgetColorChange(String color, Bundle bundle);

    String getWidgetDeepShortcutsData();

    void updateWidgetId(int widgetId);
}
