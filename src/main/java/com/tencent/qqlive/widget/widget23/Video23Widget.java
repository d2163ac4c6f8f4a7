/*
 * App widget provider that, on each update, first runs the BaseVideoWidgetProvider update and then
 * pushes a fresh RemoteViews built from widget_video_23_list_layout to every id it was given,
 * logging the incoming ids and each push.
 */
package com.tencent.qqlive.widget.widget23;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.sdk.BaseVideoWidgetProvider;
import com.tencent.qqlive.widget.utils.LogUtils;

import java.util.Arrays;

public class Video23Widget extends BaseVideoWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Arrays.toString prints the ids in bracket form, such as [4, 9], followed by the
        // manager's toString.
        LogUtils.log("Video23Widget onUpdate", "appWidgetIds " + Arrays.toString(appWidgetIds) + "  " + appWidgetManager);
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Base-class work and the log run before any layout is pushed; an empty id array
            // leaves only those.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * 更新应用widge
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_video_23_list_layout);
        // Replaces the widget's whole view tree with the plain layout, since no setters are
        // applied first.
        appWidgetManager.updateAppWidget(appWidgetId, views);
        LogUtils.log("Video23Widget updateAppWidget", "appWidgetId " + appWidgetId + appWidgetManager);
    }
}
