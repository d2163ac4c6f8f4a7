/*
 * Info adapter whose only change to InfoAdapter is returning info_32_item_layout as each item's
 * layout.
 */
package com.tencent.qqlive.widget.widget32;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.recycleview.InfoAdapter;

/**
 * 简介适配器
 */
public class Info32Adapter extends InfoAdapter {

    @Override
    public int getLayoutRes() {
        return R.layout.info_32_item_layout;
    }
}
