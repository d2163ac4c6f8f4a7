/*
 * Widget frame that stacks an image list, the sliding index overlay, an info list, a page
 * indicator, a picture-in-picture button and empty and not-logged-in overlays, then feeds them
 * data from ServiceDataManager. Lists arrive through ResultDataCallback and are posted into
 * resultData, which hands them to the subclass's updataData and then runs pageChange for the
 * current page. Scrolling the image list drives the info list and, once idle, pageChange, which
 * refreshes the indicator, PIP button, index overlay and whether sliding is allowed. Connection,
 * login and widget-state callbacks decide when requestData runs.
 */
package com.tencent.qqlive.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.WidgetCmdHandle;
import com.evmerel.widget.common.view.NestedScrollLayout;
import com.tencent.qqlive.widget.IResultListener;
import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.recycleview.ImageAdapter;
import com.tencent.qqlive.widget.recycleview.ImageRecycleView;
import com.tencent.qqlive.widget.recycleview.IndexAdapter;
import com.tencent.qqlive.widget.recycleview.InfoAdapter;
import com.tencent.qqlive.widget.recycleview.InfoRecycleView;
import com.tencent.qqlive.widget.utils.LogUtils;
import com.tencent.qqlive.widget.utils.PicassoManager;
import com.tencent.qqlive.widget.utils.ServiceDataManager;
import com.tencent.qqlive.widget.utils.UiUtils;

import java.util.List;

@RemoteViews.RemoteView
public abstract class VideoWidgetView extends SlideBoxView implements ServiceDataManager.IServiceListener, IVivoWidgetBase, WidgetCmdHandle.Callback {

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract int getIconDefault();

    public abstract View emptyView();

    public abstract View notLoginView();

    protected InfoAdapter mInfoAdapter;
    protected ImageAdapter mImageAdapter;
    protected IndexAdapter mIndexAdapter;
    private InfoRecycleView infoRecycleView;
    private ShadowView shadowView;
    /**
     * Binder callback object handed to ServiceDataManager for both service results and locally
     * saved ones.
     */
    protected final ResultDataCallback listener = new ResultDataCallback();
    private TextView tvIndicator;
    private ImageView ivPIP;
    private View emptyView;
    private View notLoginView;

    private ImageRecycleView imageRecycleView;

    public abstract InfoAdapter initInfoAdapter();

    public abstract IndexAdapter initIndexAdapter();

    public abstract String getKEY();

    /**
     * 更新数据
     */
    @RemotableViewMethod
    public abstract void updataData(List<VideoDataBean> videoDataBeanList);

    /**
     * Built on first use, which happens inside init, so initInfoAdapter runs while the constructor
     * is still executing.
     */
    public InfoAdapter getInfoAdapter() {
        if (mInfoAdapter == null) {
            mInfoAdapter = initInfoAdapter();
        }
        return mInfoAdapter;
    }

    public IndexAdapter getIndexAdapter() {
        if (mIndexAdapter == null) {
            mIndexAdapter = initIndexAdapter();
        }
        return mIndexAdapter;
    }

    public VideoWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public VideoWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lazy so SlideBoxView and init share one overlay instance.
     */
    @Override
    public ShadowView getShadowView() {
        if (shadowView == null) {
            shadowView = new ShadowView(getContext());
        }
        return shadowView;
    }

    public ImageAdapter getImageAdapter() {
        if (mImageAdapter == null) {
            mImageAdapter = new ImageAdapter(getIconDefault(), getImageWidth(), getImageHeight());
        }
        return mImageAdapter;
    }

    @RemotableViewMethod
    protected void init(AttributeSet attrs) {
        LogUtils.log(getKEY(), "init run");
        PicassoManager.getInstance(getContext().getApplicationContext());
        setBackgroundColor(getResources().getColor(R.color.white60));
        imageRecycleView = new ImageRecycleView(getContext());
        NestedScrollLayout layout = new NestedScrollLayout(getContext(), attrs);
        layout.addView(imageRecycleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Called by hand because this layout is built in code and never inflated.
        layout.onFinishInflate();
        //Index部分
        getShadowView().setAdapter(getIndexAdapter());
        addView(getShadowView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //info部分
        infoRecycleView = new InfoRecycleView(getContext());
        NestedScrollLayout nestedScrollLayout = new NestedScrollLayout(getContext(), attrs);
        nestedScrollLayout.addView(infoRecycleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(nestedScrollLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nestedScrollLayout.onFinishInflate();
        //指示器
        tvIndicator = new TextView(getContext());
        tvIndicator.setTextColor(getResources().getColor(R.color.white));
        tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Caps the indicator text at 13 characters.
        tvIndicator.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLp.bottomMargin = UiUtils.dp2px(getContext(), 7);
        indicatorLp.rightMargin = UiUtils.dp2px(getContext(), 11);
        indicatorLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(tvIndicator, indicatorLp);

        // PIP
        ivPIP = new ImageView(getContext());
        FrameLayout.LayoutParams ivReturnLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivReturnLp.gravity = Gravity.RIGHT;
        ivPIP.setImageResource(R.drawable.icon_pip);
        int padding = UiUtils.dp2px(getContext(), 12);
        ivPIP.setPadding(padding, padding, padding, padding);
        addView(ivPIP, ivReturnLp);

        // 空页面
        emptyView = emptyView();
        emptyView.setOnClickListener(v -> {
            UiUtils.jumpToActionActivity(getContext(), "txvideo://v.qq.com/HomeActivity", false, true, false);
        });
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 未登录页面
        notLoginView = notLoginView();
        // Consumes all touches so nothing beneath the not-logged-in overlay reacts while it shows.
        notLoginView.setOnTouchListener((v, event) -> true);
        notLoginView.setVisibility(View.GONE);
        addView(notLoginView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 监听器
        imageRecycleView.addOnScrollListener(mScrollListener);
        // No view with this id is created directly here, so it must be inside one of the views
        // added above; otherwise findViewById returns null and this call throws.
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            UiUtils.jumpToActionActivity(getContext(), "txvideo://v.qq.com/HomeActivity?needLogin=1&tabIndex=3", false, true, true);
        });

        ivPIP.setOnClickListener(v -> {
            // toMove sets this alpha to translation/distanceHeight, so it is 0 while the overlay
            // is fully open and taps then do nothing.
            if (v.getAlpha() == 0) {
                return;
            }
            Object tag = v.getTag();
            // The tag is the bean pageChange stored for the current page; the request carries its
            // URI and this widget's id, and the reply arrives in onAllowEnterPip.
            if (tag instanceof VideoDataBean) {
                Bundle data = new Bundle();
                data.putString(KEY_JUMP_PIP_VIDEO_URI, ((VideoDataBean) tag).getJumpPipVideoUri());
                LogUtils.log(getKEY(), "requestAllowEnterPip " + data);
                WidgetCmdHandle.getInstance().requestAllowEnterPip(this, mWidgetId, data);
            }
        });

        // 适配器
        imageRecycleView.setAdapter(getImageAdapter());
        infoRecycleView.setAdapter(getInfoAdapter());
        //初始化服务端数据
        WidgetCmdHandle.getInstance().setCallback(this);
        ServiceDataManager.getInstance(getContext()).register(this);
        ServiceDataManager.getInstance(getContext()).loadLocalData(listener, getKEY());
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Mirrors each scroll step onto the info list so both lists stay page-aligned.
            infoRecycleView.scrollBy(dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The snapped child comes from the info list's PagerSnapHelper applied to the scrolled
            // list's layout manager; with no snapped child the position falls back to 0.
            View currentView = infoRecycleView.getPagerSnapHelper().findSnapView(layoutManager);
            int currentPosition = 0;
            if (currentView != null && layoutManager != null) {
                currentPosition = layoutManager.getPosition(currentView);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                VideoDataBean videoDataBean = getInfoAdapter().getData(currentPosition);
                // Position is 0-based and pageChange gets it 1-based: the third page gives
                // pageChange(3, ...) and indicator text "3/N".
                pageChange(currentPosition + 1, videoDataBean);
            }
        }
    };

    /**
     * Extends an AIDL stub, so resultData can be invoked on a binder thread; UI work is posted to
     * the view's thread, while the save runs on the calling thread.
     */
    public class ResultDataCallback extends IResultListener.Stub {
        @Override
        public void resultData(List<VideoDataBean> videoDataBeanList) {
            LogUtils.log(getKEY(), "resultData " + videoDataBeanList);
            post(() -> VideoWidgetView.this.resultData(videoDataBeanList));
            ServiceDataManager.getInstance(getContext()).saveLocalData(getKEY(), videoDataBeanList);
        }

        public boolean isLoadLocalData() {
            // True only while the info adapter holds no items.
            boolean res = getInfoAdapter().getItemCount() <= 0;
            LogUtils.log(getKEY(), "isLoadLocalData " + res);
            return res;
        }

        /**
         * 本地数据需要手动触发一下
         */
        public void localResultData(List<VideoDataBean> videoDataBeanList) {
            LogUtils.log(getKEY(), "localResultData " + getInfoAdapter().getItemCount() + " " + videoDataBeanList);
            // A local list never replaces data already shown; with no saved list it asks for the
            // login state instead, passing false and this view's toString().
            if (getInfoAdapter().getItemCount() > 0) {
                return;
            }
            if (videoDataBeanList == null || videoDataBeanList.isEmpty()) {
                ServiceDataManager.getInstance(getContext()).checkLoginState(false, VideoWidgetView.this.toString());
            } else {
                post(() -> VideoWidgetView.this.resultData(videoDataBeanList));
            }
        }
    }

    @RemotableViewMethod
    public void resultData(List<VideoDataBean> videoDataBeanList) {
        // Null and empty both show the empty overlay; updataData still receives the list as is,
        // null included, so subclasses must accept null.
        if (videoDataBeanList == null || videoDataBeanList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        updataData(videoDataBeanList);
        if (mScrollListener != null) {
            // This forces pageChange for the current page after new data, with no user scroll.
            mScrollListener.onScrollStateChanged(imageRecycleView, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /**
     * 获取数据
     */
    public abstract void requestData();

    @RemotableViewMethod
    protected void pageChange(int position, VideoDataBean videoDataBean) {
        // Stores the bean, or null, for the PIP click handler.
        ivPIP.setTag(videoDataBean);
        if (videoDataBean == null) {
            // With no bean: clear the index, blank the indicator, hide PIP and overlay, and turn
            // sliding off so the hidden overlay cannot be dragged.
            getIndexAdapter().clear();
            tvIndicator.setText("");
            ivPIP.setVisibility(GONE);
            getShadowView().setVisibility(GONE);
            setSlideSupport(false);
        } else {
            getShadowView().updataView(videoDataBean);
            getIndexAdapter().setDatas(videoDataBean.getIndexDataBeanList());
            // Sliding is allowed only when the index list has items, matching the overlay
            // visibility set below.
            setSlideSupport(getIndexAdapter().getItemCount() > 0);
            tvIndicator.setText(position + "/" + getInfoAdapter().getItemCount());
            ivPIP.setVisibility(TextUtils.isEmpty(videoDataBean.getJumpPipVideoUri()) ? GONE : VISIBLE);
            getShadowView().setVisibility(videoDataBean.getIndexDataBeanList() == null || videoDataBean.getIndexDataBeanList().isEmpty() ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending delayed state-11 notification so it cannot fire after detach.
        mHandler.removeCallbacksAndMessages(null);
        ServiceDataManager.getInstance(getContext()).unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching unregisters, so a view shown again registers anew.
        ServiceDataManager.getInstance(getContext()).register(this);
        ServiceDataManager.getInstance(getContext()).bindService();
    }

    @Override
    @RemotableViewMethod
    protected void toMove(float addTransY) {
        super.toMove(addTransY);
        // Example: distanceHeight 300 and height 314 give half 157; translation 300 (closed) gives
        // info offset 0 and fade alpha 1, 0 (open) gives -157 and alpha 0, 150 gives -78.5 and
        // 0.5. Only the snapped page's holder moves; with no snapped child only the overlay
        // changes.
        int height = getMeasuredHeight() / 2;
        View currentView = infoRecycleView.getPagerSnapHelper().findSnapView(infoRecycleView.getLayoutManager());
        if (currentView != null) {
            // The cast holds only if the info list's holders are InfoAdapter.ViewHolder.
            InfoAdapter.ViewHolder viewHolder = (InfoAdapter.ViewHolder) infoRecycleView.getChildViewHolder(currentView);
            float translateY = (addTransY - getMaxDistanceHeight()) / getMaxDistanceHeight() * height;
            viewHolder.getVideoInfoView().setTranslationY(translateY);
            viewHolder.getVideoTypeView().setAlpha(addTransY / getMaxDistanceHeight());
            tvIndicator.setAlpha(addTransY / getMaxDistanceHeight());
            ivPIP.setAlpha(addTransY / getMaxDistanceHeight());
        }
    }

    @Override
    @RemotableViewMethod
    public void connectState(boolean isConnect) {
        LogUtils.log(getKEY(), "connectState isConnect " + isConnect);
        if (isConnect) {
            // Once the service connects, asks for the login state, tagged with this view's
            // identity hash.
            ServiceDataManager.getInstance(getContext()).checkLoginState(true, String.valueOf(System.identityHashCode(this)));
        }
    }

    @Override
    public void loginState(boolean isLogin, boolean isReloadData, String extra) {
        LogUtils.log(getKEY(), "loginState isLogin " + isLogin + " requestData " + isReloadData);
        post(() -> {
            // Posted so the overlay change runs on the view's thread.
            notLoginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        });
        // extra is matched against this view's identity hash so that only the widget that asked
        // reloads (toString() holds the view's bounds and flags, which layout changes). The
        // overlay updates on every call.
        if (String.valueOf(System.identityHashCode(this)).equals(extra) && isLogin && isReloadData) {
            requestData();
        }
    }

    private static final int DELAYT_TIME_BE_DORMANT = 30 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onWidgetStateChange(int currentState, Bundle bundle) {
        LogUtils.log(getKEY(), "onWidgetStateChange statusCode " + currentState + " bundle " + bundle);
        // Any new state first cancels a pending delayed notification, so a state-11 report is
        // dropped if another state arrives within 30 seconds.
        mHandler.removeCallbacksAndMessages(null);
        // State 10 is forwarded at once along with a login check tagged for this view; state 11 is
        // forwarded only after DELAYT_TIME_BE_DORMANT (30 s); other values only cancel.
        if (currentState == 10) {
            ServiceDataManager.getInstance(getContext()).onWidgetStateChange(this, currentState);
            ServiceDataManager.getInstance(getContext()).checkLoginState(true, String.valueOf(System.identityHashCode(this)));
        } else if (currentState == 11) {
            mHandler.postDelayed(() -> ServiceDataManager.getInstance(getContext()).onWidgetStateChange(this, currentState), DELAYT_TIME_BE_DORMANT);
        }
    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    /**
     * Stays 0 until updateWidgetId runs; PIP requests and replies are matched on it.
     */
    private int mWidgetId;

    @Override
    public void updateWidgetId(int widgetId) {
        mWidgetId = widgetId;
    }

    /**
     * The same key writes the URI into the PIP request and reads it back from the reply bundle.
     */
    private static final String KEY_JUMP_PIP_VIDEO_URI = "key_jump_pip_video_uri";

    @Override
    public void onAllowEnterPip(boolean isAllow, int widgetId, Bundle bundle) {
        LogUtils.log("pip", "onAllowEnterPip " + isAllow + "; " + widgetId + "; " + bundle);
        // Acts only when entry is allowed, a bundle is present and the reply carries this widget's
        // id; an empty URI is ignored.
        if (bundle != null && isAllow && widgetId == mWidgetId) {
            String jumpPipVideoUri = bundle.getString(KEY_JUMP_PIP_VIDEO_URI);
            if (!TextUtils.isEmpty(jumpPipVideoUri)) {
                UiUtils.jumpToActionActivity(getContext(), jumpPipVideoUri, true, false, true);
            }
        }
    }
}
