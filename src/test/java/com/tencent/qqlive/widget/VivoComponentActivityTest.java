/*
 * Checks the activity that hosts a placed widget at full size. The tests cover how it gets an id
 * and binds it, when its host view appears, which lifecycle events it reports and which messages
 * it passes to the hosted widget. Before each test a provider is installed with its initial layout
 * and binding is allowed. Each test opens the activity with the intent extras widgetId, provider
 * and requestCode, drives it with Robolectric's ActivityController and steps the clock. A dynamic
 * proxy records the reported events, and a small view records the messages.
 */
package com.tencent.qqlive.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.VivoComponentActivity;
import com.tencent.qqlive.widget.widget22.Video221Widget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vivo_do.vivo_do.vivo_do.vivo_do.IEventProcessProxy;
import vivo_do.vivo_do.vivo_if.vivo_do.SDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VivoComponentActivityTest extends WidgetTestBase {
    /**
     * The provider the activity is told to host; set anew before each test.
     */
    private ComponentName provider;
    /**
     * Names of the onActivity calls the recorder saw, in call order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void installProvider() {
        provider = new ComponentName(app, Video221Widget.class);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.initialLayout = R.layout.widget_video_221_list_layout;
        widgetManager.addInstalledProvider(info);
        // Lets the shadow manager grant the bind of an allocated id to the provider.
        widgetManager.setAllowedToBindAppWidgets(true);
    }

    @Test
    public void opensTheWidgetFullSizeAndReportsEveryLifecycleStep() {
        ActivityController<VivoComponentActivity> first = open(3, provider).create();
        // Set after create and before start, so the id the activity allocates is 9 rather than the
        // 3 in its intent.
        shadowOf(SDKManager.getInstance().host).setAppWidgetIdToAllocate(9);
        first.start();
        // Right after start the host view is still absent; it appears only once the queued work
        // runs.
        assertNull(first.get().widgetHostView);
        settle();
        assertEquals(9, first.get().widgetId);
        // The new id is bound to the provider the intent named.
        assertEquals(provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(9).provider);
        assertShownFullSize(first.get());

        // Installed before the second activity opens, so only that activity's events are recorded.
        SDKManager.getInstance().protocolConnector.eventProcessProxy = recorder();
        // With id 9 already bound, the second activity shows the widget by the end of start, with
        // no settling.
        ActivityController<VivoComponentActivity> second = open(9, provider).create().start();
        assertShownFullSize(second.get());
        second.resume().newIntent(new Intent()).pause().stop().destroy();
        // onActivityShowWidget falls between create and start, and each later lifecycle step is
        // reported once, in order.
        assertEquals(Arrays.asList("onActivityCreate", "onActivityShowWidget", "onActivityStart", "onActivityResume",
                "onActivityNewIntent", "onActivityPause", "onActivityStop", "onActivityDestroy"), events);
    }

    @Test
    public void onceConnectedTheCheckRunsAfterItsDelayAndNeedsAProvider() {
        // The first activity connects; the second finds the connection and waits out its delay.
        open(3, provider).setup();
        settle();
        VivoComponentActivity delayed = open(3, provider).setup().get();
        // Nothing at 400 ms; the host view is there by 500 ms.
        later(400);
        assertNull(delayed.widgetHostView);
        later(100);
        assertNotNull(delayed.widgetHostView);

        // Without a provider no host view appears, even after 1 s.
        VivoComponentActivity noProvider = open(3, null).setup().get();
        later(1_000);
        assertNull(noProvider.widgetHostView);
    }

    @Test
    public void theHostedWidgetCarriesTheActivitysIdAndGetsChangesAsMessage20() {
        serve(true, items(item("A", "txvideo://a", "txvideo://pip/a")), items());
        // Id 4 is bound beforehand, and the intent carries the same id.
        widgetManager.bindAppWidgetId(4, provider);
        ActivityController<VivoComponentActivity> controller = open(4, provider).setup();
        // The system hands the provider's views to the host view.
        controller.get().widgetHostView.updateAppWidget(new RemoteViews(app.getPackageName(), R.layout.widget_video_221_list_layout));
        settle();
        View hosted = controller.get().widgetHostView.getChildAt(0);
        // The hosted widget view received the activity's id, 4.
        assertEquals(4, (int) field(hosted, "mWidgetId"));
        ((View) field(hosted, "ivPIP")).performClick();
        settle();
        assertEquals("txvideo://pip/a", opened());

        List<String> messages = new ArrayList<>();
        // A recording view joins the host view so that the activity's messages reach it.
        controller.get().widgetHostView.addView(new Widget(app, messages));
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.get().onMultiWindowModeChanged(true, new Configuration());
        // First comes state 10 with neither multi_window nor orientation set, then state 20 with
        // the new landscape orientation, then state 20 with multi_window true.
        assertEquals(Arrays.asList("10 false null", "20 false landscape", "20 true portrait "), messages);
    }

    @Test
    public void aDensityOtherThanTheStableOneIsReplaced() {
        // xxhdpi is 480 dpi. At 480dp wide it is replaced by 640, at 400dp wide by
        // DENSITY_DEVICE_STABLE, and mdpi at 480dp wide stays 160.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-xxhdpi");
        assertEquals(640, density());
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-xxhdpi");
        assertEquals(android.util.DisplayMetrics.DENSITY_DEVICE_STABLE, density());
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        assertEquals(160, density());
    }

    private int density() {
        // Only create runs, with widget id 0; the density is read from the activity's own
        // resources.
        return open(0, provider).create().get().getResources().getConfiguration().densityDpi;
    }

    private ActivityController<VivoComponentActivity> open(int widgetId, ComponentName provider) {
        // The provider may be null; the test for a missing provider passes null.
        Intent intent = new Intent(app, VivoComponentActivity.class)
                .putExtra("widgetId", widgetId).putExtra("provider", provider).putExtra("requestCode", 1);
        return Robolectric.buildActivity(VivoComponentActivity.class, intent);
    }

    private void assertShownFullSize(VivoComponentActivity activity) {
        // The host view must be the root layout's first child and fill it in both directions.
        View hostView = activity.rootLayout.getChildAt(0);
        assertEquals(activity.widgetHostView, hostView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, hostView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, hostView.getLayoutParams().height);
    }

    private IEventProcessProxy recorder() {
        // Every call returns null; names starting with onActivity are added to events and all
        // others are ignored.
        return (IEventProcessProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IEventProcessProxy.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onActivity")) {
                        events.add(method.getName());
                    }
                    return null;
                });
    }

    /**
     * A widget view in the host view that notes the launcher's messages.
     */
    private static final class Widget extends View implements IVivoWidgetBase {
        /**
         * One line per message: the state, the multi_window flag and the screen_orientation text.
         */
        private final List<String> messages;

        Widget(Context context, List<String> messages) {
            super(context);
            this.messages = messages;
        }

        @Override
        public void onWidgetStateChange(int state, Bundle bundle) {
            // Bundle.getBoolean gives false and getString gives null for absent keys, which is
            // where "10 false null" comes from.
            messages.add(state + " " + bundle.getBoolean("multi_window") + " " + bundle.getString("screen_orientation"));
        }

        @Override
        public void onWidgetColorChange(String color, Bundle bundle) {
        }

        @Override
        public String getWidgetDeepShortcutsData() {
            return null;
        }

        @Override
        public void updateWidgetId(int widgetId) {
        }
    }
}
