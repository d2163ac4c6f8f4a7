/*
 * Horizontal list that snaps after each fling so one item settles in place, showing covers page by
 * page. The other constructors delegate to the three-argument one, which does all the setup. The
 * RemoteView annotation lets the class be inflated inside RemoteViews layouts.
 */
package com.tencent.qqlive.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

@RemoteViews.RemoteView
public class ImageRecycleView extends RecyclerView {
    private final PagerSnapHelper pagerSnapHelper;

    public ImageRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ImageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagerSnapHelper = new PagerSnapHelper();
        init();
    }

    private void init() {
        // Item changes do not resize the list itself, so layout can skip re-measuring it.
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pagerSnapHelper.attachToRecyclerView(this);
    }
}
