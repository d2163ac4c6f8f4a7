/*
 * Base frame whose vertical drag slides the overlay from getShadowView() between open (translation
 * 0) and closed (translation distanceHeight), fading it on the way. The first layout after attach
 * fixes distanceHeight and parks a closed overlay. onInterceptTouchEvent decides when to take a
 * gesture from children, and onTouchEvent moves the overlay on each MOVE and snaps it open or
 * closed on UP or CANCEL. Nothing happens unless setSlideSupport(true) was called.
 */
package com.tencent.qqlive.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.widget.utils.LogUtils;
import com.tencent.qqlive.widget.utils.UiUtils;

@RemoteViews.RemoteView
public abstract class SlideBoxView extends FrameLayout {
    private final static int SHOW_STATE_OPEN = 1;
    private final static int SHOW_STATE_CLOSE = 2;
    private final static int SHOW_STATE_ING = 3;
    private int showState = SHOW_STATE_CLOSE;
    private int distanceHeight;
    private float mDownY;
    private float mDownX;
    private boolean isSlideSupport;

    public SlideBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideBoxView(@NonNull Context context) {
        this(context, null);
    }

    public SlideBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public abstract ShadowView getShadowView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The overlay consumes every touch, so taps on it never reach views behind it.
        getShadowView().setOnTouchListener((v, event) -> true);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so this runs once per attach; at density 3, a 300px
                // view gives 300 - 42 = 258.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                distanceHeight = getMeasuredHeight() - UiUtils.dp2px(getContext(), 14);
                if (showState == SHOW_STATE_CLOSE) {
                    getShadowView().setTranslationY(distanceHeight);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.log("onInterceptTouchEvent", isSlideSupport() + " " + ev);
        if (!isSlideSupport()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.log("onInterceptTouchEvent", showState + " " + isAnswerTouch());
                // When closed, a gesture is taken only if it began in the lower third; otherwise
                // any mostly vertical move is taken, and later events go to onTouchEvent.
                if (showState == SHOW_STATE_CLOSE) {
                    if (!isAnswerTouch()) {
                        break;
                    }
                }
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.log("onTouchEvent", isSlideSupport() + " " + event);
        if (!isSlideSupport()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                showState = SHOW_STATE_ING;
                // Adds the y change since the last event, clamped to 0..distanceHeight;
                // coordinates are reset below so each MOVE adds only its own step, e.g.
                // translation 100, last y 50, now 70 gives 120.
                float currentY = getShadowView().getTranslationY() + event.getY() - mDownY;
                if (currentY < 0) {
                    currentY = 0;
                }
                toMove(currentY > distanceHeight ? distanceHeight : currentY);
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compared with half the full height, not half distanceHeight: with height 300,
                // translation 160 closes and 140 opens.
                if (getShadowView().getTranslationY() > getMeasuredHeight() / 2) {
                    toClose();
                } else {
                    toOpen();
                }
                break;
        }
        return true;
    }

    protected int getMaxDistanceHeight() {
        return distanceHeight;
    }

    protected void toMove(float addTransY) {
        getShadowView().setTranslationY(addTransY);
        // Alpha goes from 1 at translation 0 to 0 at distanceHeight; halfway gives 0.5.
        getShadowView().setAlpha((getMaxDistanceHeight() - addTransY) / getMaxDistanceHeight());
    }

    public boolean isSlideSupport() {
        return isSlideSupport;
    }

    public void setSlideSupport(boolean slideSupport) {
        isSlideSupport = slideSupport;
    }

    private void toOpen() {
        showState = SHOW_STATE_OPEN;
        toMove(0);
    }

    private void toClose() {
        showState = SHOW_STATE_CLOSE;
        toMove(distanceHeight);
    }

    /**
     * Integer division happens first: height 300 gives 300/3*2 = 200, so only a DOWN below y 200
     * counts.
     */
    private boolean isAnswerTouch() {
        // 只允许下面 1/3 进入
        return mDownY > getMeasuredHeight() / 3 * 2;
    }
}
