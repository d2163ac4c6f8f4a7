package com.tencent.qqlive.widget.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UiUtils {
    private UiUtils() {

    }

    /**
     * dp 转 px, rounded to the nearest whole pixel for the display density.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 跳转到视频 App 的页面
     *
     * @param uri        txvideo:// uri of the page
     * @param isPip      the video plays in picture-in-picture
     * @param isHomePage the uri is HomeActivity: the pages above it in its task are cleared
     * @param withSource the video app is told that the jump comes from this widget
     */
    public static void jumpToActionActivity(Context context, String uri, boolean isPip, boolean isHomePage,
                                            boolean withSource) {
        LogUtils.log("UiUtils", "jumpToActionActivity " + uri + " " + isPip + " " + isHomePage + " " + withSource);
        // A widget's context is no activity, so the page starts in a task of its own.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isPip) {
            intent.putExtra("is_pip", true);
        }
        if (isHomePage) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (withSource) {
            intent.putExtra("source", context.getPackageName());
        }
        context.startActivity(intent);
    }
}
