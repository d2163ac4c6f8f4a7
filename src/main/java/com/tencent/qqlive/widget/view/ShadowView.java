/*
 * Overlay that inflates a layout holding a horizontal list and a background view, takes its list
 * adapter from outside, and scrolls the list to a bean's last position. Alpha set on this view
 * goes only to the background child, which starts at 0.
 */
package com.tencent.qqlive.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.recycleview.BaseAdapter;

@RemoteViews.RemoteView
public class ShadowView extends FrameLayout {
    private RecyclerView rvVideoIndex;
    private View bg;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        init();
    }

    @Override
    public void setAlpha(float alpha) {
        // Only the backdrop fades; the list and this view keep their own alpha, so callers fading
        // the overlay dim just its background.
        bg.setAlpha(alpha);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.shadow_gesture_layout, this);
        rvVideoIndex = findViewById(R.id.rv_video_index);
        bg = findViewById(R.id.bg);
        rvVideoIndex.setHasFixedSize(true);
        rvVideoIndex.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Must run after bg is assigned, since the override dereferences it; a null bg here would
        // throw.
        setAlpha(0f);
    }

    public <T> void setAdapter(BaseAdapter<T, ?> adapter) {
        rvVideoIndex.setAdapter(adapter);
    }

    public void updataView(VideoDataBean videoDataBean) {
        // A null bean resets the list to its first item.
        rvVideoIndex.scrollToPosition(videoDataBean == null ? 0 : videoDataBean.getLastPosition());
    }
}
