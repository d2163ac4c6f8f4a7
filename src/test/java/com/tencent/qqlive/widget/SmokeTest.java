package com.tencent.qqlive.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tencent.qqlive.widget.widget22.Video221Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videoapp.OriginWidgetService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        VideoDataBean bean = new VideoDataBean();
        bean.setVideoTitle("Title A");
        bean.setJumpVideoUri("txvideo://v.qq.com/VideoDetailActivity?cid=a");
        List<VideoDataBean> list = new ArrayList<>(Collections.singletonList(bean));
        OriginWidgetService service = new OriginWidgetService(true, list, list);
        Intent intent = new Intent("com.vivo.videopathway.VIDEO_PHONE_ORIGIN_SERVICE").setPackage("com.tencent.qqlive");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.tencent.qqlive", "Svc"), service);
        ShadowAppWidgetManager sawm = shadowOf(AppWidgetManager.getInstance(app));
        sawm.setAlwaysRecreateViewsDuringUpdate(true);
        int id = sawm.createWidget(Video221Widget.class, R.layout.layout);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View view = sawm.getViewFor(id);
        System.out.println("VIEW " + view);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        for (int i = 0; i < 20; i++) {
            for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        dump(view, "");
    }

    static void dump(View v, String indent) {
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + text + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
