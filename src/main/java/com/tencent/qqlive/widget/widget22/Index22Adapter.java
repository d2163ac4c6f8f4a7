/*
 * Cover adapter whose only change to IndexAdapter is returning index_22_item_layout as each item's
 * layout.
 */
package com.tencent.qqlive.widget.widget22;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.recycleview.IndexAdapter;

/**
 * 封面适配器
 */
public class Index22Adapter extends IndexAdapter {

    @Override
    public int getLayoutRes() {
        return R.layout.index_22_item_layout;
    }
}
