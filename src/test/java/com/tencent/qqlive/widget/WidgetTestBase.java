/*
 * Gives each widget test a fresh Robolectric app. startFresh clears the singletons that survive
 * between tests and moves the clock forward. serve registers the video service binder for
 * SERVICE_INTENT, and place or show create widgets through ShadowAppWidgetManager. Robolectric's
 * loopers run nothing on their own, so tests call settle to run work already due and later to move
 * the clock. Results come back through opened, binds and reflective field reads.
 */
package com.tencent.qqlive.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerel.widget.common.WidgetCmdHandle;
import com.tencent.qqlive.widget.utils.PicassoManager;
import com.tencent.qqlive.widget.utils.ServiceDataManager;
import com.tencent.qqlive.widget.view.VideoWidgetView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import videoapp.OriginWidgetService;
import vivo_do.vivo_do.vivo_if.vivo_do.SDKManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the launcher does: providers placed through AppWidgetManager, views shown in a
 * window, the video app's service stand-in bound through ServiceDataManager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WidgetTestBase {
    /**
     * bindService calls that match this action and package reach whatever binder serve last
     * registered.
     */
    protected static final Intent SERVICE_INTENT =
            new Intent("com.vivo.videopathway.VIDEO_PHONE_ORIGIN_SERVICE").setPackage("com.tencent.qqlive");
    protected Application app;
    protected ShadowAppWidgetManager widgetManager;

    @Before
    public void startFresh() {
        app = RuntimeEnvironment.getApplication();
        // The singletons outlive a test in Robolectric's class loader.
        ReflectionHelpers.setStaticField(ServiceDataManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PicassoManager.class, "mPicasso", null);
        // init returns early while context is set, so clearing it lets the next init take this
        // test's application; a null connector and queue make isConnected false and onConnected
        // return at once.
        SDKManager sdk = SDKManager.getInstance();
        sdk.context = null;
        sdk.protocolConnector = null;
        sdk.pendingRunnables = null;
        sdk.activities.clear();
        // Callbacks left from an earlier test's views would otherwise also receive this test's pip
        // answers.
        ReflectionHelpers.<Set<?>>getField(WidgetCmdHandle.getInstance(), "callbacks").clear();
        widgetManager = shadowOf(AppWidgetManager.getInstance(app));
        // Every update inflates a new view, so getViewFor returns the view that the latest update
        // built.
        widgetManager.setAlwaysRecreateViewsDuringUpdate(true);
        // The device has been up for a while: binds within 2 s of the last one are skipped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * The service answers isLogin with the login flag and returns the two lists to every request;
     * it is returned so that a test can change them afterwards.
     */
    protected OriginWidgetService serve(boolean login, List<VideoDataBean> vertical, List<VideoDataBean> horizontal) {
        OriginWidgetService service = new OriginWidgetService(login, vertical, horizontal);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SERVICE_INTENT,
                new ComponentName("com.tencent.qqlive", "videoapp.OriginWidgetService"), service);
        return service;
    }

    /**
     * Places a widget; the provider's onUpdate sets the view that getViewFor returns.
     */
    protected VideoWidgetView place(Class<? extends AppWidgetProvider> provider) {
        // createWidget makes one id for the provider and runs its update; the cast fails if the
        // resulting view is not a VideoWidgetView.
        return (VideoWidgetView) widgetManager.getViewFor(widgetManager.createWidget(provider, R.layout.layout));
    }

    /**
     * Places the widgets and shows them in one window, as a home screen does.
     */
    @SafeVarargs
    protected final VideoWidgetView[] show(Class<? extends AppWidgetProvider>... providers) {
        // Each widget gets 300 by 450 px in one LinearLayout inside a set-up activity, and settle
        // then runs the work that attaching them posts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(home);
        VideoWidgetView[] views = new VideoWidgetView[providers.length];
        for (int i = 0; i < providers.length; i++) {
            views[i] = place(providers[i]);
            screen.addView(views[i], new LinearLayout.LayoutParams(300, 450));
        }
        home.setContentView(screen);
        settle();
        return views;
    }

    /**
     * Runs what is due on the main looper and on the background loopers, with the clock still.
     */
    protected static void settle() {
        // idle runs only the tasks already due; ten passes let work that one looper posts to
        // another during a pass run in a later pass.
        for (int i = 0; i < 10; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * The main looper runs the tasks that fall due over millis, and settle then clears what they
     * posted.
     */
    protected static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    protected static List<VideoDataBean> items(VideoDataBean... beans) {
        // Copies into an ArrayList so the returned list can grow, which Arrays.asList alone does
        // not allow.
        return new ArrayList<>(Arrays.asList(beans));
    }

    protected static VideoDataBean item(String title, String jumpUri, String pipUri, String... indexUris) {
        VideoDataBean bean = new VideoDataBean();
        bean.setVideoTitle(title);
        bean.setJumpVideoUri(jumpUri);
        bean.setJumpPipVideoUri(pipUri);
        List<VideoDataBean.IndexDataBean> index = new ArrayList<>();
        for (String uri : indexUris) {
            VideoDataBean.IndexDataBean entry = new VideoDataBean.IndexDataBean();
            entry.setText(uri.substring(uri.lastIndexOf('=') + 1));
            entry.setTextSize(12);
            entry.setJumpVideoUri(uri);
            index.add(entry);
        }
        bean.setIndexDataBeanList(index);
        return bean;
    }

    /**
     * The uri of the next ACTION_VIEW activity start, or null.
     */
    protected String opened() {
        // getNextStartedActivity removes the start it returns, so each call reads a later start,
        // and a start that is not ACTION_VIEW is dropped.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) ? null : intent.getDataString();
    }

    protected int binds() {
        return shadowOf(app).getBoundServiceConnections().size();
    }

    protected ServiceConnection connection() {
        // Reads the ServiceDataManager singleton's mServiceConn field by reflection.
        return ReflectionHelpers.getField(ServiceDataManager.getInstance(app), "mServiceConn");
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object object, String name) {
        return (T) ReflectionHelpers.getField(object, name);
    }

    protected static void touch(View view, float x, int action, float y) {
        // x comes before the action and y after it; the down time is 0 and the event time is the
        // Robolectric clock.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    protected static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
