/*
 * Checks how the widgets keep their link to the video app's service and how the providers end the
 * process. The tests place widgets over the service the test serves, then send launcher states,
 * service deaths and provider broadcasts. They step the clock with later to find the exact moment
 * a bind, an unbind or a process kill happens. Robolectric's shadow application counts binds and
 * unbinds, and the shadow widget manager holds the placed widgets.
 */
package com.tencent.qqlive.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;

import com.tencent.qqlive.widget.sdk.BaseVideoWidgetProvider;
import com.tencent.qqlive.widget.utils.ServiceDataManager;
import com.tencent.qqlive.widget.view.VideoWidgetView;
import com.tencent.qqlive.widget.widget22.Video221Widget;
import com.tencent.qqlive.widget.widget23.Video23Widget;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;

import videoapp.OriginWidgetService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceAndProviderTest extends WidgetTestBase {

    @Test
    public void launcherStatesReloadTheListAndStopTheConnectionWhenNoneIsActive() {
        OriginWidgetService service = serve(true, items(item("Old", "txvideo://o", null)), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        service.verticalData = items(item("New", "txvideo://n", null));
        // State 10 makes the shown list reload from the service.
        view.onWidgetStateChange(10, new Bundle());
        settle();
        assertEquals("New", view.getInfoAdapter().getData(0).getVideoTitle());

        // Hidden and shown again, the view still gets the sign-in state and reloads.
        ViewGroup home = (ViewGroup) view.getParent();
        home.removeView(view);
        home.addView(view);
        service.verticalData = items(item("Newer", "txvideo://n2", null));
        view.onWidgetStateChange(10, new Bundle());
        settle();
        assertEquals("Newer", view.getInfoAdapter().getData(0).getVideoTitle());

        // State 11 schedules an unbind 30 s later: there is none at 29 000 ms and one after the
        // last 1 000 ms.
        view.onWidgetStateChange(11, new Bundle());
        later(29_000);
        assertEquals(0, unbinds());
        later(1_000);
        assertEquals(1, unbinds());
    }

    @Test
    public void stateElevenIsDroppedWhenAnotherStateComesFirst() {
        serve(true, items(), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        view.onWidgetStateChange(11, new Bundle());
        later(10_000);
        // State 10 arriving at 10 s cancels the pending stop, so even 40 s in, no unbind has
        // happened.
        view.onWidgetStateChange(10, new Bundle());
        later(30_000);
        assertEquals(0, unbinds());
    }

    @Test
    public void deadServiceIsBoundAgainButNotAfterThreeDeathsWithinTwoSeconds() {
        serve(true, items(), items());
        show(Video221Widget.class);
        int bound = binds();
        // Three deaths back to back: the first two each bring a new bind and the third does not,
        // so the count rises by 2.
        for (int death = 0; death < 3; death++) {
            // Each death reports both a disconnect to the connection and binderDied to the
            // manager.
            connection().onServiceDisconnected(null);
            ServiceDataManager.getInstance(app).binderDied();
            settle();
        }
        assertEquals(bound + 2, binds());
    }

    @Test
    public void bindsWithinTwoSecondsOfTheLastAreSkipped() {
        ServiceDataManager manager = ServiceDataManager.getInstance(app);
        manager.bindService();
        settle();
        // 2 000 ms after the first bind, a second bind is still skipped, so the window includes
        // its end.
        later(2_000);
        manager.bindService();
        settle();
        assertEquals(1, binds());
        // One more ms, 2 001 ms in all, and the bind goes through.
        later(1);
        manager.bindService();
        settle();
        assertEquals(2, binds());
    }

    @Test
    public void cacheIsReadOnlyWhileNothingIsShown() {
        serve(true, items(item("Live", "txvideo://l", null)), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        ServiceDataManager manager = ServiceDataManager.getInstance(app);
        // A stale list is cached under the same key the view loads from.
        manager.saveLocalData("qqlive_22_v", items(item("Stale", "txvideo://s", null)));
        manager.loadLocalData(field(view, "listener"), "qqlive_22_v");
        settle();
        // The view already shows live data, so the cached Stale item is not applied.
        assertEquals("Live", view.getInfoAdapter().getData(0).getVideoTitle());
    }

    @Test
    public void lastWidgetRemovedStopsTheConnectionAndEndsTheProcess() {
        serve(true, items(), items());
        show(Video221Widget.class);
        install(Video221Widget.class);
        removeAllWidgets();
        // AppWidgetProvider.onReceive turns ACTION_APPWIDGET_DISABLED into a call to onDisabled.
        new Video221Widget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The process is killed at 2 000 ms, not at 1 999, and the connection is unbound once.
        later(1_999);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        later(1);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, unbinds());
    }

    @Test
    public void processStaysWhileAnyProviderOfThePackageHasAWidget() {
        // Nothing is installed or placed yet, so no provider is alive.
        assertFalse(BaseVideoWidgetProvider.isAnyProviderALive(app));
        serve(true, items(), items());
        show(Video23Widget.class);
        install(Video221Widget.class);
        install(Video23Widget.class);
        assertTrue(BaseVideoWidgetProvider.isAnyProviderALive(app));
        // Disabling Video221Widget while a Video23Widget is still placed keeps both the process
        // and the connection.
        new Video221Widget().onDisabled(app);
        later(2_000);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, unbinds());
        // Once every placed widget is gone, no provider is alive.
        removeAllWidgets();
        assertFalse(BaseVideoWidgetProvider.isAnyProviderALive(app));
    }

    /**
     * What the system reads from the manifest's receiver.
     */
    private void install(Class<?> provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        // Adds the provider to the shadow manager's installed list without placing a widget for
        // it.
        widgetManager.addInstalledProvidersForProfile(null, info);
    }

    /**
     * The user removes every placed widget from the launcher.
     */
    private void removeAllWidgets() {
        // Reads the shadow manager's private map of placed widgets by its field name; clearing it
        // makes the manager report none.
        Map<?, ?> widgets = field(widgetManager, "widgetInfos");
        widgets.clear();
    }

    private int unbinds() {
        // Counts the connections the app has unbound so far, as the shadow application records
        // them.
        return shadowOf(app).getUnboundServiceConnections().size();
    }
}
