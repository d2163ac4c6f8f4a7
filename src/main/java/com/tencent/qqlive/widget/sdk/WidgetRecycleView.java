/*
 * RecyclerView subclass marked with RemoteViews.RemoteView so widget layouts may declare it; each
 * constructor passes straight to RecyclerView.
 */
package com.tencent.qqlive.widget.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

@RemoteViews.RemoteView
public class WidgetRecycleView extends RecyclerView {


    public WidgetRecycleView(@NonNull Context context) {
        super(context);
    }

    public WidgetRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only calls the superclass, so touch handling is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
