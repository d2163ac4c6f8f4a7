/*
 * Holds a list of items and binds them to RecyclerView rows, leaving only the per-item binding to
 * subclasses. The adapter owns the list: constructors and setters copy the given items into it,
 * and every mutator calls notifyDataSetChanged, so the whole list is rebound. Null items stay in
 * the list, and their rows are hidden instead of bound.
 */
package com.tencent.qqlive.widget.recycleview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The list is final and only ever filled by copying, so later changes to a list passed in do
     * not reach the adapter.
     */
    private final List<T> datas = new ArrayList<>();

    public BaseAdapter() {
    }

    public BaseAdapter(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * 设置数据
     */
    public void setDatas(List<T> datas) {
        // A null list keeps the current items and skips the refresh, while an empty list clears
        // them.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(T data) {
        this.datas.add(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据到指定位置
     */
    public void addData(T data, int position) {
        this.datas.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * 根据position 位置 获取数据
     */
    public T getData(int position) {
        // Out-of-range positions are clamped instead of throwing. With 4 items, -3 reads item 0
        // and 10 reads item 3, and an empty list gives null.
        if (datas.isEmpty()) {
            return null;
        }
        if (position < 0) {
            position = 0;
        }
        if (position > datas.size() - 1) {
            position = datas.size() - 1;
        }
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (position < 0) {
            position = 0;
        }
        T data = datas.get(position);
        if (data != null) {
            onBindViewHolder(holder, data, position);
            // Visibility is set on both branches because holders are recycled: a row hidden for a
            // null item must be shown again when it is rebound to real data.
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定item
     */
    public abstract void onBindViewHolder(@NonNull VH holder, T data, int position);
}
