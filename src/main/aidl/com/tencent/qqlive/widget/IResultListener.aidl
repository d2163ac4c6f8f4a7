package com.tencent.qqlive.widget;

import com.tencent.qqlive.widget.VideoDataBean;

/**
 * 数据回调
 */
interface IResultListener {
    void resultData(in List<VideoDataBean> videoDataBeanList);
}
