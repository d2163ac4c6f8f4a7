/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package vivo_do.vivo_do.vivo_if.vivo_do;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evmerel.widget.common.IVivoWidgetBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's host view of one widget: it hands the widget id, the attach state (10 attached,
 * 11 not) and messages to every IVivoWidgetBase view in its content. Content applied while it
 * is attached gets the id and state 10 at once.
 */
public class WidgetHostView extends AppWidgetHostView {
    public boolean attached;

    public WidgetHostView(Context context) {
        super(context);
    }

    public void updateAttachState(boolean attached, int flags, int extra) {
        for (IVivoWidgetBase widget : widgets(this)) {
            widget.updateWidgetId(getAppWidgetId());
            widget.onWidgetStateChange(attached ? 10 : 11, new Bundle());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (attached) {
            updateAttachState(true, 0, -1);
        }
    }

    public void sendMessage(int code, Bundle bundle) {
        for (IVivoWidgetBase widget : widgets(this)) {
            widget.onWidgetStateChange(code, bundle);
        }
    }

    private static List<IVivoWidgetBase> widgets(View view) {
        List<IVivoWidgetBase> found = new ArrayList<>();
        if (view instanceof IVivoWidgetBase) {
            found.add((IVivoWidgetBase) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(widgets(group.getChildAt(i)));
            }
        }
        return found;
    }
}
