/*
 * Binds IndexDataBean entries to horizontal text rows, with wider outer margins at both ends, and
 * opens each entry's jump address on tap. Subclasses choose the row layout, which must contain a
 * TextView with the id tv_index.
 */
package com.tencent.qqlive.widget.recycleview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.utils.UiUtils;

/**
 * @title IndexAdapter
 * @describe IndexAdapter
 */
public abstract class IndexAdapter extends BaseAdapter<VideoDataBean.IndexDataBean, IndexAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvIndex;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
        }

        /**
         * @param indexSize 集数size
         * @param index     集数数
         */
        public void setIndex(int indexSize, String index) {
            // Empty text hides the label. The entry's text size is applied in dp.
            tvIndex.setVisibility(TextUtils.isEmpty(index) ? View.GONE : View.VISIBLE);
            tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, indexSize);
            tvIndex.setText(index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(),
                parent, false));
    }

    /**
     * item 布局
     */
    public abstract int getLayoutRes();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, VideoDataBean.IndexDataBean data, int position) {
        // RecyclerView's layout params extend MarginLayoutParams, so the cast holds for the rows
        // it lays out. With three items, row 0 gets left 9dp and right 0, row 1 gets left 6 and
        // right 0, and row 2 gets left 6 and right 9. A single item gets 9 on both sides.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.leftMargin = UiUtils.dp2px(holder.itemView.getContext(),
                position < 1 ? 9 : 6);
        // The last row's margin depends on getItemCount. Adding items therefore relies on the full
        // rebind from notifyDataSetChanged to clear the old last row's right margin.
        params.rightMargin = UiUtils.dp2px(holder.itemView.getContext(), position == getItemCount() - 1 ? 9 : 0);
        holder.itemView.setLayoutParams(params);
        holder.setIndex(data.getTextSize(), data.getText());
        holder.itemView.setOnClickListener(v -> UiUtils.jumpToActionActivity(holder.itemView.getContext(),
                data.getJumpVideoUri(), false, false, true));
    }
}
