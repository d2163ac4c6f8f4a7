/*
 * Checks the home-screen widgets end to end under Robolectric. Each test places providers through
 * WidgetTestBase, usually after serve registers the video service with a sign-in flag and two
 * lists. It then reads the views' private fields, children and started activities. show puts the
 * views in one activity window and settles the loopers, so binding, list loading and layout finish
 * before any assertion. Touch input goes through swipe and touch, which stamp MotionEvents with
 * the Robolectric clock, and taps are read back through opened.
 */
package com.tencent.qqlive.widget;

import android.app.Activity;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.widget.recycleview.ImageRecycleView;
import com.tencent.qqlive.widget.recycleview.InfoRecycleView;
import com.tencent.qqlive.widget.utils.ServiceDataManager;
import com.tencent.qqlive.widget.view.ShadowView;
import com.tencent.qqlive.widget.view.VideoWidgetView;
import com.tencent.qqlive.widget.widget22.Video221View;
import com.tencent.qqlive.widget.widget22.Video221Widget;
import com.tencent.qqlive.widget.widget22.Video222View;
import com.tencent.qqlive.widget.widget22.Video222Widget;
import com.tencent.qqlive.widget.widget23.Video23View;
import com.tencent.qqlive.widget.widget23.Video23Widget;
import com.tencent.qqlive.widget.widget32.Video32View;
import com.tencent.qqlive.widget.widget32.Video32Widget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetJobsTest extends WidgetTestBase {

    @Test
    public void placingEachWidgetGivesEveryIdItsView() {
        // Each pair is a provider and the view class its update must install, and the loop repeats
        // the same layout checks for all four.
        Class<?>[][] widgets = {{Video221Widget.class, Video221View.class}, {Video222Widget.class, Video222View.class},
                {Video23Widget.class, Video23View.class}, {Video32Widget.class, Video32View.class}};
        for (Class<?>[] widget : widgets) {
            @SuppressWarnings("unchecked")
            int[] ids = widgetManager.createWidgets((Class<? extends AppWidgetProvider>) widget[0], R.layout.layout, 2);
            for (int id : ids) {
                VideoWidgetView view = (VideoWidgetView) widgetManager.getViewFor(id);
                assertEquals(widget[1], view.getClass());
                // Seven children, with the panel at index 1, is the layout's shape before any data
                // has arrived.
                assertEquals(7, view.getChildCount());
                assertTrue(field(view, "imageRecycleView") instanceof ImageRecycleView);
                assertTrue(view.getChildAt(1) instanceof ShadowView);
                assertTrue(field(view, "infoRecycleView") instanceof InfoRecycleView);
                assertNotNull(((ImageView) field(view, "ivPIP")).getDrawable());
                assertNotNull(((ImageView) ((View) field(view, "emptyView")).findViewById(R.id.iv_icon)).getDrawable());
                assertFalse(shown(field(view, "notLoginView")));
                assertNotNull(view.findViewById(R.id.tv_login));
            }
        }
    }

    @Test
    public void newViewShowsItsCachedListAndWithoutOneAsksTheSignInState() {
        // The list is cached under the key that the Video23 widget writes and reads, before that
        // widget is placed.
        ServiceDataManager.getInstance(app).saveLocalData("qqlive_23_v", items(item("Cached", "txvideo://c", null)));
        VideoWidgetView cached = place(Video23Widget.class);
        settle();
        // A widget that finds a cached list binds nothing.
        assertEquals(0, binds());
        place(Video32Widget.class);
        settle();
        // Video32 starts with no cached list, so placing it binds the service once and the count
        // goes from 0 to 1.
        assertEquals(1, binds());

        // Attaching the cached view to a window lets its list lay out, so position 0 holds the
        // cached title and the empty view stays hidden.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(cached);
        settle();
        assertEquals("Cached", cached.getInfoAdapter().getData(0).getVideoTitle());
        assertFalse(shown(field(cached, "emptyView")));
    }

    @Test
    public void signedOutOverlayTakesTouchesAndOpensSignIn() {
        // Signed out with one followed item: the overlay must cover the widget, and the list stays
        // empty despite the served item.
        serve(false, items(item("A", "txvideo://a", null)), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        View overlay = field(view, "notLoginView");
        assertTrue(shown(overlay));
        assertEquals(0, view.getInfoAdapter().getItemCount());
        // dispatchTouchEvent returning true shows that the overlay consumes the down event itself.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        view.findViewById(R.id.tv_login).performClick();
        // The sign-in button opens the app's home with needLogin=1 and tabIndex=3 in the query.
        assertEquals("txvideo://v.qq.com/HomeActivity?needLogin=1&tabIndex=3", opened());
    }

    @Test
    public void signedInViewsShowTheirListsAndCacheThem() {
        // Two index uris give the first page a two-entry index list and so a shown panel; the pip
        // uri makes ivPIP visible.
        VideoDataBean followed = item("Followed", "txvideo://f", "txvideo://pip/f", "txvideo://v?ep=1", "txvideo://v?ep=2");
        followed.setUpdateTime("Episode 12");
        followed.setTypeTips("New");
        VideoDataBean watched = item("Watched", "txvideo://w", null);
        // A space-only cover address and an empty icon address drive the blank-address case
        // checked at the end.
        watched.setVideoCoverUrl(" ");
        watched.setIconUrl("");
        serve(true, items(followed, item("Second", "txvideo://s", null)), items(watched));
        // views[0], a Video23, shows the followed list, and views[1], a Video32, shows the watch
        // history.
        VideoWidgetView[] views = show(Video23Widget.class, Video32Widget.class);

        View page = ((RecyclerView) field(views[0], "infoRecycleView")).getChildAt(0);
        assertEquals("Followed", text(page, R.id.tv_title));
        assertEquals("Episode 12", text(page, R.id.tv_update_time));
        assertTrue(shown(page.findViewById(R.id.ll_type_tips)));
        assertEquals("New", text(page, R.id.tv_type_tips));
        ImageView cover = (ImageView) ((RecyclerView) field(views[0], "imageRecycleView")).getChildAt(0);
        assertNotNull(cover.getDrawable());
        // The indicator reads current page over page count: 1 of 2 here, and 1 of 1 for the
        // history below.
        assertEquals("1/2", text(views[0], "tvIndicator"));
        assertTrue(shown(field(views[0], "ivPIP")));
        assertEquals(2, views[0].getIndexAdapter().getItemCount());
        assertTrue(shown(views[0].getShadowView()));
        // The served list is written to the qqlive_vivo_origin preferences under the same key that
        // the cached-list test reads back.
        assertTrue(app.getSharedPreferences("qqlive_vivo_origin", 0).getString("qqlive_23_v", "").contains("Followed"));

        View history = ((RecyclerView) field(views[1], "infoRecycleView")).getChildAt(0);
        assertEquals("Watched", text(history, R.id.tv_title));
        // With no update time or type tips set, both rows are hidden.
        assertFalse(shown(history.findViewById(R.id.tv_update_time)));
        assertFalse(shown(history.findViewById(R.id.ll_type_tips)));
        assertEquals("1/1", text(views[1], "tvIndicator"));
        // No pip uri and no index entries leave ivPIP and the panel hidden.
        assertFalse(shown(field(views[1], "ivPIP")));
        assertFalse(shown(views[1].getShadowView()));
        // Blank cover and icon addresses load nothing; the cover shows the placeholder.
        assertNotNull(((ImageView) ((RecyclerView) field(views[1], "imageRecycleView")).getChildAt(0)).getDrawable());
    }

    @Test
    public void emptyListShowsTheEmptyViewThatOpensHome() {
        // The user is signed in but both lists are empty, so the empty view takes the list's
        // place.
        serve(true, items(), items());
        VideoWidgetView view = show(Video222Widget.class)[0];
        View empty = field(view, "emptyView");
        assertTrue(shown(empty));
        assertEquals(app.getString(R.string.history_empty_text), text(empty, R.id.tv_title));
        assertEquals(app.getString(R.string.history_text), text(empty, R.id.tv_type_tips));
        empty.performClick();
        // Unlike the sign-in button, the empty view opens home with no query.
        assertEquals("txvideo://v.qq.com/HomeActivity", opened());
    }

    @Test
    public void pagingMovesTheInfoListAndUpdatesIndicatorAndPanel() {
        // Only the second item has an index entry, so the panel is hidden on page one and shown
        // after paging to page two.
        serve(true, items(item("One", "txvideo://1", null), item("Two", "txvideo://2", null, "txvideo://v?ep=7"),
                item("Three", "txvideo://3", null)), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        assertFalse(shown(view.getShadowView()));
        RecyclerView images = field(view, "imageRecycleView");
        RecyclerView info = field(view, "infoRecycleView");
        // The swipe runs from x 250 to 100, which is 150 px left in a view 300 px wide.
        swipe(view, MotionEvent.ACTION_DOWN, 250);
        swipe(view, MotionEvent.ACTION_MOVE, 200);
        swipe(view, MotionEvent.ACTION_MOVE, 100);
        swipe(view, MotionEvent.ACTION_UP, 100);
        // Two seconds on the clock let the scroll settle before any offset is read.
        later(2000);
        // An offset past half the width means the images reached page two; the info list must sit
        // at the identical offset, so the two lists scroll together.
        assertTrue(images.computeHorizontalScrollOffset() > images.getWidth() / 2);
        assertEquals(images.computeHorizontalScrollOffset(), info.computeHorizontalScrollOffset());
        assertEquals("2/3", text(view, "tvIndicator"));
        assertTrue(shown(view.getShadowView()));
        assertEquals("txvideo://v?ep=7", view.getIndexAdapter().getData(0).getJumpVideoUri());
    }

    @Test
    public void tapsOpenTheCoverOrIndexUri() {
        // The first item has an empty jump uri and two index uris, the first of them carrying
        // ptag=widget; the history item has a jump uri of its own.
        serve(true, items(item("No uri", "", null, "txvideo://v?cid=b&vid=1&ptag=widget", "txvideo://v?cid=b&vid=2")),
                items(item("Own uri", "txvideo://own", null)));
        VideoWidgetView[] views = show(Video221Widget.class, Video222Widget.class);
        ((RecyclerView) field(views[0], "imageRecycleView")).getChildAt(0).performClick();
        // With no jump uri, the cover opens the first index uri, and the expected value drops its
        // ptag=widget parameter.
        assertEquals("txvideo://v?cid=b&vid=1", opened());
        ((RecyclerView) views[0].getShadowView().findViewById(R.id.rv_video_index)).getChildAt(1).performClick();
        // Index entry 1 in the panel opens its own uri unchanged.
        assertEquals("txvideo://v?cid=b&vid=2", opened());
        ((RecyclerView) field(views[1], "imageRecycleView")).getChildAt(0).performClick();
        assertEquals("txvideo://own", opened());
    }

    @Test
    public void dragFromTheBottomOpensThePanelAndReleaseSettlesIt() {
        serve(true, items(item("A", "txvideo://a", "txvideo://pip/a", "txvideo://v?ep=1")), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        View panel = view.getShadowView();
        int height = view.getHeight();
        // Closed, the panel sits 14 px above the bottom edge: with the 450 px height from show,
        // that is about 436.
        float closed = panel.getTranslationY();
        assertEquals(height - 14, closed, 1);

        // From 0.9h to 0.4h the finger moves 0.5h, or 225 px. The panel follows the total distance
        // from the down point, so its translation goes from about 436 to about 211.
        touch(view, 50, MotionEvent.ACTION_DOWN, height * 0.9f);
        touch(view, 50, MotionEvent.ACTION_MOVE, height * 0.85f);
        touch(view, 50, MotionEvent.ACTION_MOVE, height * 0.4f);
        assertEquals(closed - height * 0.5f, panel.getTranslationY(), 1);
        // While the panel is partly open, its background fades in and the indicator and PIP icon
        // fade out.
        assertTrue(panel.findViewById(R.id.bg).getAlpha() > 0);
        assertTrue(((View) field(view, "tvIndicator")).getAlpha() < 1);
        assertTrue(((View) field(view, "ivPIP")).getAlpha() < 1);
        touch(view, 50, MotionEvent.ACTION_UP, height * 0.4f);
        // No looper time passes between the release and this check, so the open position of 0 is
        // set while ACTION_UP is handled.
        assertEquals(0, panel.getTranslationY(), 0);

        // A downward drag from 0.1h to 0.7h over the open panel returns it to exactly the closed
        // offset.
        touch(view, 50, MotionEvent.ACTION_DOWN, height * 0.1f);
        touch(view, 50, MotionEvent.ACTION_MOVE, height * 0.2f);
        touch(view, 50, MotionEvent.ACTION_MOVE, height * 0.7f);
        touch(view, 50, MotionEvent.ACTION_UP, height * 0.7f);
        assertEquals(closed, panel.getTranslationY(), 0);
    }

    @Test
    public void pipTapOpensItsOwnWidgetsUriOnce() {
        serve(true, items(item("A", "txvideo://a", "txvideo://pip/a")), items(item("B", "txvideo://b", "txvideo://pip/b")));
        VideoWidgetView[] views = show(Video221Widget.class, Video222Widget.class);
        // The distinct ids 7 and 8 let each widget tell the answer for its own id from the answer
        // for the other.
        views[0].updateWidgetId(7);
        views[1].updateWidgetId(8);
        ((View) field(views[0], "ivPIP")).performClick();
        // WidgetCmdHandle posts its answer to the main looper, so settle must run before any
        // activity start can be seen.
        settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("txvideo://pip/a", intent.getDataString());
        assertTrue(intent.getBooleanExtra("is_pip", false));
        // No further ACTION_VIEW start follows: widget 8 ignores the answer for id 7, and widget 7
        // opens only once.
        assertNull(opened());
    }

    static void swipe(View view, int action, float x) {
        // Each event comes 20 ms after the previous one on the clock, so the gesture has a
        // measurable speed; y stays at 100.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
    }

    static String text(View view, int id) {
        // Reads the text of a TextView found by id under the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Object view, String field) {
        // Reads the text of a TextView held in the named private field of a view.
        return ((TextView) field(view, field)).getText().toString();
    }
}
