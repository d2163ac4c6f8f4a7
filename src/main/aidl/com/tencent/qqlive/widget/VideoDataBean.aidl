package com.tencent.qqlive.widget;

parcelable VideoDataBean;
