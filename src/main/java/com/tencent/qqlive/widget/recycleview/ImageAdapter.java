/*
 * Shows video covers as image rows, one per VideoDataBean, and opens a video when a row is tapped.
 * The default icon and target size given to the adapter are passed to each holder when it is
 * created. Picasso then uses them to resize and crop each cover and to stand in for missing ones.
 * A tap uses the bean's own jump address if it has one, and otherwise falls back to the address of
 * the first IndexDataBean.
 */
package com.tencent.qqlive.widget.recycleview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.utils.PicassoManager;
import com.tencent.qqlive.widget.utils.UiUtils;

import java.util.List;

/**
 * @title ImageAdapter
 * @describe ImageAdapter
 */
public class ImageAdapter extends BaseAdapter<VideoDataBean, ImageAdapter.ImageHolder> {
    /**
     * Drawable resource used as both the placeholder and the error image. Width and height are the
     * size that Picasso resizes covers to.
     */
    private final int iconDefault;
    private final int width;
    private final int height;

    public ImageAdapter(int iconDefault, int width, int height) {
        this.iconDefault = iconDefault;
        this.width = width;
        this.height = height;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final int iconDefault;
        private final int width;
        private final int height;

        public ImageHolder(@NonNull View itemView, int iconDefault, int width, int height) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            this.iconDefault = iconDefault;
            this.width = width;
            this.height = height;
        }

        /**
         * @param iconUrl 视频封面 图片地址
         */
        public void setVideoImage(String iconUrl) {
            // The same drawable is fetched on each bind and serves as both the placeholder and the
            // error image.
            Drawable error = itemView.getContext().getDrawable(iconDefault);
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which suits opaque
            // covers.
            // A blank address is loaded as null, which shows the placeholder; Picasso throws on an
            // empty path.
            PicassoManager.getInstance(itemView.getContext())
                    .load(iconUrl == null || iconUrl.trim().isEmpty() ? null : iconUrl)
                    .error(error)
                    .resize(width, height)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(error)
                    .into(ivImage);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself. The holder
        // keeps the adapter's icon and size.
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_layout,
                parent, false), iconDefault, width, height);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, VideoDataBean data, int position) {
        holder.setVideoImage(data.getVideoCoverUrl());
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            // With no direct address, falls back to the first IndexDataBean's address. If that is
            // empty too, or the list is null or empty, the tap does nothing.
            if (TextUtils.isEmpty(data.getJumpVideoUri())) {
                List<VideoDataBean.IndexDataBean> indexDataBeans = data.getIndexDataBeanList();
                if (indexDataBeans != null && !indexDataBeans.isEmpty()) {
                    String jumpVideoUri = indexDataBeans.get(0).getJumpVideoUri();
                    if (!TextUtils.isEmpty(jumpVideoUri)) {
                        // 去掉最后一个参数
                        int end = jumpVideoUri.lastIndexOf('&');
                        // Drops everything from the last '&' onward, so "a?x=1&y=2" becomes
                        // "a?x=1". An address with no '&' (index -1) is used whole.
                        String newUri = end >= 0 ? jumpVideoUri.substring(0, end) : jumpVideoUri;
                        UiUtils.jumpToActionActivity(holder.itemView.getContext(), newUri, false, false, true);
                    }

                }
            } else {
                UiUtils.jumpToActionActivity(holder.itemView.getContext(), data.getJumpVideoUri(), false, false, true);
            }

        });
    }
}
