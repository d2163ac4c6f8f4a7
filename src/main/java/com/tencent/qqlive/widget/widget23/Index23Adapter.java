/*
 * Cover adapter whose only change to IndexAdapter is returning index_23_item_layout as each item's
 * layout.
 */
package com.tencent.qqlive.widget.widget23;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.recycleview.IndexAdapter;

/**
 * 封面适配器
 */
public class Index23Adapter extends IndexAdapter {

    @Override
    public int getLayoutRes() {
        return R.layout.index_23_item_layout;
    }
}
