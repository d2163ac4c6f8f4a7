/*
 * Binds VideoDataBean items to info rows showing a title, an update time, an icon and a type tip,
 * and hides each part that has no value. Subclasses supply the row layout, which must hold every
 * id looked up in the holder. onBindViewHolder passes the bean through the three holder setters.
 * The two view getters let code outside the holder reach the type-tip and video-info containers.
 */
package com.tencent.qqlive.widget.recycleview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.utils.PicassoManager;

/**
 * @title InfoAdapter
 * @describe InfoAdapter
 */
public abstract class InfoAdapter extends BaseAdapter<VideoDataBean, InfoAdapter.ViewHolder> {

    /**
     * Looks up each child view once, at creation, so binding does no view searching.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvUpdateTime;
        private final ImageView ivIcon;
        private final LinearLayout llTypeTips;
        private final LinearLayout llVideoInfo;
        private final TextView tvTypeTips;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            llTypeTips = itemView.findViewById(R.id.ll_type_tips);
            llVideoInfo = itemView.findViewById(R.id.ll_video_info);
            tvTypeTips = itemView.findViewById(R.id.tv_type_tips);
        }

        /**
         * 设置标题
         */
        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        /**
         * 设置更新时间
         */
        public void setUpdateTime(String updateTime) {
            tvUpdateTime.setText(updateTime);
            // A null or empty time hides the view so it takes no space.
            tvUpdateTime.setVisibility(TextUtils.isEmpty(updateTime) ? View.GONE : View.VISIBLE);
        }

        /**
         * 设置视频信息
         */
        public void setVideoInfo(VideoDataBean data) {
            // Only an error image is set and no placeholder, unlike the cover in ImageAdapter. A
            // blank address is loaded as null, as there; Picasso throws on an empty path.
            Drawable error = itemView.getContext().getDrawable(R.mipmap.icon);
            String iconUrl = data.getIconUrl();
            PicassoManager.getInstance(itemView.getContext())
                    .load(iconUrl == null || iconUrl.trim().isEmpty() ? null : iconUrl)
                    .error(error)
                    .into(ivIcon);
            // The whole tip container, not just its text, is hidden when the tip is empty, so no
            // empty frame takes space.
            llTypeTips.setVisibility(TextUtils.isEmpty(data.getTypeTips()) ? View.GONE : View.VISIBLE);
            tvTypeTips.setText(data.getTypeTips());
        }

        /**
         * 获取 视频类型
         */
        public View getVideoTypeView() {
            // Returns the container whose visibility setVideoInfo sets on every bind. Any
            // visibility a caller gives it is overwritten on the next bind.
            return llTypeTips;
        }

        /**
         * 获取视频信息
         */
        public View getVideoInfoView() {
            // Container looked up by the id ll_video_info. Nothing in this adapter changes it.
            return llVideoInfo;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
    }

    /**
     * item 布局
     */
    public abstract int getLayoutRes();

    /**
     * Unlike the image and index adapters, no click listener is set here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, VideoDataBean data, int position) {
        holder.setTitle(data.getVideoTitle());
        holder.setUpdateTime(data.getUpdateTime());
        holder.setVideoInfo(data);
    }
}
