/*
 * Horizontal snapping list that ignores all touch input, so it can only move through code. It
 * exposes its PagerSnapHelper so callers can find the item that is currently snapped.
 */
package com.tencent.qqlive.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

@RemoteViews.RemoteView
public class InfoRecycleView extends RecyclerView {
    private final PagerSnapHelper pagerSnapHelper;

    public InfoRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public InfoRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagerSnapHelper = new PagerSnapHelper();
        init();
    }

    private void init() {
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pagerSnapHelper.attachToRecyclerView(this);
    }

    /**
     * For example, findSnapView with the layout manager returns the item view currently snapped in
     * place.
     */
    public PagerSnapHelper getPagerSnapHelper() {
        return pagerSnapHelper;
    }

    /**
     * Returning false without calling super means no touch reaches the list or its rows, so row
     * click listeners never fire.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //不处理触摸事件，不能响应点击事件
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //不处理触摸事件，不能响应滑动事件
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //不拦截事件
        return false;
    }
}
