/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package com.evmerel.widget.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedScrollLayout extends FrameLayout {
    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
