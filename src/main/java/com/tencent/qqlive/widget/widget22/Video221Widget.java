/*
 * App widget provider that, on each update, first runs the BaseVideoWidgetProvider update and then
 * pushes a fresh RemoteViews built from widget_video_221_list_layout to every id it was given.
 */
package com.tencent.qqlive.widget.widget22;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.sdk.BaseVideoWidgetProvider;

public class Video221Widget extends BaseVideoWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Base-class work runs before any layout is pushed; an empty id array leaves only that
        // work.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * 更新应用widge
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_video_221_list_layout);
        // Replaces the widget's whole view tree with the plain layout, since no setters are
        // applied first.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
