/*
 * Checks single rules of the widget code through JUnit, using the helpers of WidgetTestBase to
 * build items, show widgets, step the clock and report which page was opened. The tests drive one
 * class at a time through its public calls, clicks or touches, then assert the result a person
 * would see. They cover ListenerMgr's keys, the index and cover adapters, sign-in and
 * picture-in-picture answers, the empty page and the drag panel.
 */
package com.tencent.qqlive.widget;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.widget.recycleview.ImageAdapter;
import com.tencent.qqlive.widget.recycleview.IndexAdapter;
import com.tencent.qqlive.widget.utils.ListenerMgr;
import com.tencent.qqlive.widget.view.VideoWidgetView;
import com.tencent.qqlive.widget.widget22.Index22Adapter;
import com.tencent.qqlive.widget.widget22.Video221Widget;
import com.tencent.qqlive.widget.widget23.Video23Widget;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import videoapp.OriginWidgetService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends WidgetTestBase {

    @Test
    public void listenerMgrKeepsTheFirstValueUpdatesOnlyKnownKeysAndNotifiesPastAThrow() {
        ListenerMgr<String, Integer> listeners = new ListenerMgr<>();
        listeners.register("a", 10);
        // A second register of the same key keeps 10, so the first value wins.
        listeners.register("a", 11);
        // putValue on "b", which is not yet registered, adds nothing, so getValue holds only [10].
        listeners.putValue("b", 11);
        assertEquals(Collections.singletonList(10), listeners.getValue());
        listeners.register("b", 10);
        List<String> told = new ArrayList<>();
        // The callback throws for every key, yet both "a" and "b" are told, so one failing
        // listener does not stop the rest.
        listeners.startNotify((key, value) -> {
            told.add(key);
            throw new IllegalStateException();
        });
        assertEquals(2, told.size());
    }

    @Test
    public void adapterKeepsItsListOnNullClampsPositionsAndHidesNullItems() {
        // Here item gives three entries, one for each trailing uri.
        List<VideoDataBean.IndexDataBean> entries = item("A", "", null, "u?e=1", "u?e=2", "u?e=3").getIndexDataBeanList();
        IndexAdapter adapter = new Index22Adapter();
        // With no list set, getData returns null instead of throwing.
        assertNull(adapter.getData(0));
        adapter.setDatas(entries);
        // A null list is ignored and the earlier three entries stay.
        adapter.setDatas(null);
        assertEquals(3, adapter.getItemCount());
        // Positions are clamped: 5 gives the last entry, index 2, and -1 gives the first.
        assertSame(entries.get(2), adapter.getData(5));
        assertSame(entries.get(0), adapter.getData(-1));

        adapter.setDatas(Arrays.asList(entries.get(0), null));
        IndexAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding the null item hides the reused view; binding a real item after it must show the
        // view again.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(shown(holder.itemView));
        adapter.onBindViewHolder(holder, 0);
        assertTrue(shown(holder.itemView));
    }

    @Test
    public void indexEntriesGetEdgeMarginsOnlyAtTheEnds() {
        IndexAdapter adapter = new Index22Adapter();
        adapter.setDatas(item("A", "", null, "u?e=1", "u?e=2", "u?e=3").getIndexDataBeanList());
        // Expected {left, right} margins: the first entry gets 9 on the left, the middle one 6 on
        // the left, and the last one 6 on the left and 9 on the right, so only the last has a
        // right margin.
        int[][] margins = {{9, 0}, {6, 0}, {6, 9}};
        for (int position = 0; position < 3; position++) {
            // A fresh holder for each position keeps one bind's margins from carrying into the
            // next.
            IndexAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(holder, position);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            assertEquals(margins[position][0], params.leftMargin);
            assertEquals(margins[position][1], params.rightMargin);
        }
    }

    @Test
    public void coverWithoutItsOwnUriUsesTheFirstEntryAndWithoutEntriesOpensNothing() {
        ImageAdapter adapter = new ImageAdapter(R.drawable.icon_default_22, 10, 10);
        ImageAdapter.ImageHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Item A has no uri of its own, so the click opens its first entry's uri.
        adapter.onBindViewHolder(holder, item("A", null, null, "txvideo://v?cid=a"), 0);
        holder.itemView.performClick();
        assertEquals("txvideo://v?cid=a", opened());
        // Item B has neither its own uri nor entries, so the click opens nothing.
        adapter.onBindViewHolder(holder, item("B", null, null), 0);
        holder.itemView.performClick();
        assertNull(opened());
    }

    @Test
    public void onlyTheViewThatAskedReloadsButEveryViewShowsTheSignInState() {
        OriginWidgetService service = serve(true, items(item("A", "txvideo://a", null)), items());
        VideoWidgetView[] views = show(Video221Widget.class, Video23Widget.class);
        service.verticalData = items(item("B", "txvideo://b", null));
        // The third argument names a view by its identity hash; here it names views[1], so
        // views[0] must not reload.
        views[0].loginState(true, true, String.valueOf(System.identityHashCode(views[1])));
        // Its own hash but the second flag false: still no reload, and the title stays A.
        views[0].loginState(true, false, String.valueOf(System.identityHashCode(views[0])));
        settle();
        assertEquals("A", views[0].getInfoAdapter().getData(0).getVideoTitle());
        // Its own hash and the flag true: views[0] reloads and shows the service's new item B.
        views[0].loginState(true, true, String.valueOf(System.identityHashCode(views[0])));
        settle();
        assertEquals("B", views[0].getInfoAdapter().getData(0).getVideoTitle());
        // A sign-out addressed to views[1] still switches views[0] to its signed-out view.
        views[0].loginState(false, false, String.valueOf(System.identityHashCode(views[1])));
        settle();
        assertTrue(shown(field(views[0], "notLoginView")));
    }

    @Test
    public void pipAnswerOpensOnlyAnAllowForThisWidgetWithAUri() {
        VideoWidgetView view = place(Video221Widget.class);
        view.updateWidgetId(7);
        Bundle pip = new Bundle();
        pip.putString("key_jump_pip_video_uri", "txvideo://pip");
        // Each of the next four calls lacks one condition: the answer is refused, the id is 8 not
        // 7, the bundle lacks the uri key, or there is no bundle. None of them opens a page.
        view.onAllowEnterPip(false, 7, pip);
        view.onAllowEnterPip(true, 8, pip);
        view.onAllowEnterPip(true, 7, new Bundle());
        view.onAllowEnterPip(true, 7, null);
        assertNull(opened());
        // Allowed, for id 7, with the uri: the pip page opens.
        view.onAllowEnterPip(true, 7, pip);
        assertEquals("txvideo://pip", opened());
    }

    @Test
    public void aPageWithoutItemHidesIndicatorPipAndPanel() {
        serve(true, items(item("A", "txvideo://a", "txvideo://pip/a", "txvideo://v?ep=1")), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        // The one item has a pip uri and an entry, so the panel can slide.
        assertTrue(view.isSlideSupport());
        // An empty result page must clear the indicator, hide the pip icon and the panel, and stop
        // slides.
        view.resultData(items());
        assertTrue(shown(field(view, "emptyView")));
        assertEquals("", WidgetJobsTest.text(view, "tvIndicator"));
        assertFalse(shown(field(view, "ivPIP")));
        assertFalse(shown(view.getShadowView()));
        assertFalse(view.isSlideSupport());
    }

    @Test
    public void closedPanelTakesOnlyMostlyVerticalDragsFromTheLowerThird() {
        serve(true, items(item("A", "txvideo://a", null, "txvideo://v?ep=1")), items());
        VideoWidgetView view = show(Video221Widget.class)[0];
        View panel = view.getShadowView();
        // The closed position, which neither drag may change.
        float closed = panel.getTranslationY();
        int height = view.getHeight();
        // Each row is {startX, startY as a fraction of the height, endX, endY fraction}. The first
        // drag starts at 0.6 of the height, above the lower third, which begins near 0.67. The
        // second starts at 0.9 but moves 200 px across and only a tenth of the height up, which is
        // mostly horizontal for any height under 2000 px.
        float[][] drags = {{50, 0.6f, 50, 0.2f}, {50, 0.9f, 250, 0.8f}};
        for (float[] drag : drags) {
            touch(view, drag[0], MotionEvent.ACTION_DOWN, height * drag[1]);
            touch(view, (drag[0] + drag[2]) / 2, MotionEvent.ACTION_MOVE, height * (drag[1] + drag[3]) / 2);
            touch(view, drag[2], MotionEvent.ACTION_MOVE, height * drag[3]);
            // Checked before ACTION_UP, so a panel that had followed the drag would still be away
            // from its closed place here.
            assertEquals(closed, panel.getTranslationY(), 0);
            touch(view, drag[2], MotionEvent.ACTION_UP, height * drag[3]);
        }
    }
}
