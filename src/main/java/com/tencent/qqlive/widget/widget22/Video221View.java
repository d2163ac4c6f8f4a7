/*
 * Fills in the VideoWidgetView hooks for a widget driven by vertical data: the 22 info and cover
 * adapters, square 146 dp covers, a not-logged-in view, a chasing-themed empty view and a default
 * icon. requestData fetches vertical data with the inherited listener under the key from getKEY,
 * and updataData gives each list to both adapters.
 */
package com.tencent.qqlive.widget.widget22;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.recycleview.IndexAdapter;
import com.tencent.qqlive.widget.recycleview.InfoAdapter;
import com.tencent.qqlive.widget.utils.ServiceDataManager;
import com.tencent.qqlive.widget.utils.UiUtils;
import com.tencent.qqlive.widget.view.VideoWidgetView;

import java.util.List;

/**
 * The annotation lets this class be inflated inside a RemoteViews hierarchy, which refuses view
 * classes without it.
 */
@RemoteViews.RemoteView
public class Video221View extends VideoWidgetView {
    public Video221View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Video221View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InfoAdapter initInfoAdapter() {
        return new Info22Adapter();
    }

    @Override
    public IndexAdapter initIndexAdapter() {
        return new Index22Adapter();
    }

    @Override
    public int getImageWidth() {
        // Width and height are both 146 dp run through UiUtils.dp2px, so covers come out square.
        return UiUtils.dp2px(getContext(), 146F);
    }

    @Override
    public int getImageHeight() {
        return UiUtils.dp2px(getContext(), 146F);
    }

    @Override
    public View notLoginView() {
        // Passing this as parent with attachToRoot false gives the view matching layout params
        // without adding it; the caller decides where it goes.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.not_login_22_layout, this, false);
    }

    @Override
    public View emptyView() {
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.info_empty_layout, this, false);
        // The shared empty layout is themed here; it must contain iv_icon, tv_type_tips and
        // tv_title, or the lookups return null and the calls below throw.
        emptyView.setBackgroundResource(R.drawable.icon_empty_bg22);
        ImageView ivIcon = emptyView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.icon_chasing);
        TextView tvTips = emptyView.findViewById(R.id.tv_type_tips);
        tvTips.setText(R.string.chasing_text);
        TextView tvTitle = emptyView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.chasing_empty_text);
        return emptyView;
    }

    @Override
    public void requestData() {
        ServiceDataManager.getInstance(getContext()).requestVerticalData(listener, getKEY());
    }

    @Override
    public void updataData(List<VideoDataBean> videoDataBeans) {
        // One list feeds both adapters, so text and covers draw from the same items.
        getInfoAdapter().setDatas(videoDataBeans);
        getImageAdapter().setDatas(videoDataBeans);
    }

    @Override
    public int getIconDefault() {
        return R.drawable.icon_default_22;
    }

    @Override
    public String getKEY() {
        return "qqlive_22_v";
    }
}
