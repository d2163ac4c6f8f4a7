package com.tencent.qqlive.widget;

import com.tencent.qqlive.widget.IResultListener;

/**
 * The video app's widget service: sign-in state, the followed shows (vertical) and the watch
 * history (horizontal).
 */
interface IOriginWidgetInterface {
    boolean isLogin();

    void requestVerticalData(IResultListener listener);

    void requestHorizontalData(IResultListener listener);
}
