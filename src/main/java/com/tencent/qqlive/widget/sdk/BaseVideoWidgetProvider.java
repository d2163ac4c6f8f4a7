/*
 * Base widget provider that, once its last widget is removed, waits two seconds on the main thread
 * and then asks AppWidgetManager whether any provider of this package still has placed widgets. If
 * none do, it stops the shared service connection through ServiceDataManager and kills its own
 * process. The delayed check runs through one main-looper Handler per provider instance.
 */
package com.tencent.qqlive.widget.sdk;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.widget.utils.LogUtils;
import com.tencent.qqlive.widget.utils.ServiceDataManager;

import java.util.List;

/**
 * CP方的Provider需要继承它
 */
public class BaseVideoWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "BaseVideoWidgetProvider";
    /**
     * Bound to the main looper, so the delayed check always runs on the UI thread whatever thread
     * built the provider.
     */
    private final Handler mHandler;

    public BaseVideoWidgetProvider() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        onDestory(context);
    }

    private void onDestory(Context context) {
        // Drops any check still pending, so repeated onDisabled calls on this instance leave only
        // one scheduled check.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            boolean isAnyProvider = isAnyProviderALive(context);
            LogUtils.log(TAG, "onDestory isAnyProvider = " + isAnyProvider);
            if (!isAnyProvider) {
                // 关闭服务
                ServiceDataManager.getInstance(context).stopService();
                // Ends the whole app process, not just this provider, which takes down the
                // singletons and the HandlerThread with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000);
    }

    /**
     * 判断当前所有的AppwidgetProvider是否还有被使用
     */
    public static boolean isAnyProviderALive(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> appWidgetProviderInfoList = appWidgetManager.getInstalledProvidersForPackage(context.getPackageName(), null);
        // A null or empty provider list counts as nothing alive, so the caller goes on to shut
        // down.
        if (appWidgetProviderInfoList != null && appWidgetProviderInfoList.size() > 0) {
            boolean isAnyWidgetALive = false;
            for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetProviderInfoList) {
                if (appWidgetProviderInfo != null && appWidgetProviderInfo.provider != null) {
                    // A provider is alive if it has at least one placed widget id; the loop stops
                    // at the first such provider.
                    int[] ids = appWidgetManager.getAppWidgetIds(appWidgetProviderInfo.provider);
                    if (ids != null && ids.length > 0) {
                        isAnyWidgetALive = true;
                        break;
                    }
                }
            }
            LogUtils.log(TAG, "isAnyProviderALive... = " + isAnyWidgetALive);
            return isAnyWidgetALive;
        } else {
            LogUtils.log(TAG, "isAnyProviderALive... no appWidgetProviderInfo");
            return false;
        }
    }
}
