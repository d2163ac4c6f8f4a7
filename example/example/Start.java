package example;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.VivoComponentActivity;
import com.tencent.qqlive.widget.R;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.utils.UiUtils;
import com.tencent.qqlive.widget.widget22.Video221Widget;
import com.tencent.qqlive.widget.widget22.Video222Widget;
import com.tencent.qqlive.widget.widget23.Video23Widget;
import com.tencent.qqlive.widget.widget32.Video32Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import videoapp.OriginWidgetService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands for Android and this class does the host's part. It registers the
 * video app's service stand-in, places the four widgets, shows each in a window, lets the loopers
 * and the clock run and prints what each widget shows; then it opens one in VivoComponentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final List<Class<? extends AppWidgetProvider>> PROVIDERS = Arrays.asList(
            Video221Widget.class, Video222Widget.class, Video23Widget.class, Video32Widget.class);
    private static final int[] LAYOUTS = {R.layout.widget_video_221_list_layout, R.layout.widget_video_222_list_layout,
            R.layout.widget_video_23_list_layout, R.layout.widget_video_32_list_layout};

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        OriginWidgetService service = new OriginWidgetService(true,
                Arrays.asList(item("Chasing one", "Episode 12"), item("Chasing two", "")),
                Arrays.asList(item("Watched one", ""), item("Watched two", ""), item("Watched three", "")));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.videopathway.VIDEO_PHONE_ORIGIN_SERVICE").setPackage("com.tencent.qqlive"),
                new ComponentName("com.tencent.qqlive", "com.tencent.qqlive.OriginWidgetService"), service);
        // The device has been up for a while: binds within 2 s of the last one are skipped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        ShadowAppWidgetManager widgetManager = shadowOf(AppWidgetManager.getInstance(app));
        widgetManager.setAlwaysRecreateViewsDuringUpdate(true);
        widgetManager.setAllowedToBindAppWidgets(true);
        // The home screen: one window that shows the four placed widgets.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(home);
        screen.setOrientation(LinearLayout.VERTICAL);
        int[] ids = new int[PROVIDERS.size()];
        for (int i = 0; i < ids.length; i++) {
            // What the system reads from the provider's appwidget-provider xml.
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(app, PROVIDERS.get(i));
            info.initialLayout = LAYOUTS[i];
            widgetManager.addInstalledProvider(info);
            ids[i] = widgetManager.createWidget(PROVIDERS.get(i), LAYOUTS[i]);
            View placed = widgetManager.getViewFor(ids[i]);
            // The launcher tells each placed widget its own id.
            ((IVivoWidgetBase) placed).updateWidgetId(ids[i]);
            screen.addView(placed, new LinearLayout.LayoutParams(UiUtils.dp2px(app, 226), UiUtils.dp2px(app, 226)));
        }
        home.setContentView(screen);
        run();
        for (int i = 0; i < ids.length; i++) {
            System.out.println(PROVIDERS.get(i).getSimpleName() + " #" + ids[i] + ": " + shown(widgetManager.getViewFor(ids[i])));
        }
        // A placed widget is bound to its provider; Robolectric's createWidget keeps no provider info.
        widgetManager.bindAppWidgetId(ids[0], new ComponentName(app, PROVIDERS.get(0)));

        Intent intent = new Intent(app, VivoComponentActivity.class)
                .putExtra("widgetId", ids[0])
                .putExtra("provider", new ComponentName(app, PROVIDERS.get(0)))
                .putExtra("requestCode", 1);
        VivoComponentActivity activity = Robolectric.buildActivity(VivoComponentActivity.class, intent).setup().get();
        run();
        // The system hands the provider's views to the host view.
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(app).getAppWidgetInfo(activity.widgetId);
        activity.widgetHostView.updateAppWidget(new RemoteViews(app.getPackageName(), info.initialLayout));
        run();
        View hostView = activity.rootLayout.getChildAt(0);
        System.out.println("VivoComponentActivity widgetId " + activity.widgetId + ", " + hostView.getClass().getSimpleName()
                + " " + hostView.getWidth() + "x" + hostView.getHeight() + " in root_layout "
                + activity.rootLayout.getWidth() + "x" + activity.rootLayout.getHeight() + ": " + shown(hostView));
    }

    private static VideoDataBean item(String title, String updateTime) {
        VideoDataBean bean = new VideoDataBean();
        bean.setVideoTitle(title);
        bean.setUpdateTime(updateTime);
        bean.setJumpVideoUri("txvideo://v.qq.com/VideoDetailActivity?title=" + title.replace(' ', '_'));
        return bean;
    }

    /**
     * Lets the main looper, the clock and the background loopers run.
     */
    private static void run() {
        for (int i = 0; i < 30; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The texts that a person sees in the view, in drawing order.
     */
    private static String shown(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
