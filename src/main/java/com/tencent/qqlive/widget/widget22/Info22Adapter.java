/*
 * Info adapter whose only change to InfoAdapter is returning info_22_item_layout as each item's
 * layout.
 */
package com.tencent.qqlive.widget.widget22;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.recycleview.InfoAdapter;

/**
 * 简介适配器
 */
public class Info22Adapter extends InfoAdapter {

    @Override
    public int getLayoutRes() {
        return R.layout.info_22_item_layout;
    }
}
