/*
 * Lazily builds one process-wide Picasso with a URL-connection downloader, using double-checked
 * locking on a volatile field so concurrent first calls create only one instance.
 */
package com.tencent.qqlive.widget.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/**
 * 图片加载管理器
 */
public class PicassoManager {
    private static volatile Picasso mPicasso;

    private PicassoManager() {

    }

    public static Picasso getInstance(Context context) {
        // Logs on every call, before the null check.
        LogUtils.log("PicassoManager getInstance", "context " + context + " getApplicationContext " + context.getApplicationContext());
        if (mPicasso == null) {
            synchronized (PicassoManager.class) {
                if (mPicasso == null) {
                    // Only the first caller's context builds the instance; later contexts are
                    // ignored.
                    mPicasso = new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context)).build();
                }
            }
        }
        return mPicasso;
    }
}
