/*
 * Tests the store list fragment inside NextActivity against the test backend: which stores are
 * left out, opening a store, search, load-more, pull-to-refresh, leaving early and error toasts.
 * open waits until the first page has set an adapter. openHeld runs setup inside
 * synchronized(backend), then polls until the main looper has work pending.
 */
package com.obbemex.passByLangFang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.obbemex.passByLangFang.bean.GetStoresBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StoreListTest extends AppTest {

    private Fragment_2 open() throws Exception {
        final Fragment_2 list = fragment(Robolectric.buildActivity(NextActivity.class).setup().get());
        waitFor(() -> list.listView.getAdapter() != null);
        return list;
    }

    private static Fragment_2 fragment(NextActivity act) {
        return (Fragment_2) act.getSupportFragmentManager().findFragmentById(R.id.next_fragment);
    }

    /** Sets the list up while the backend holds the first page, then waits until that page is back, unhandled. */
    private ActivityController<NextActivity> openHeld() throws InterruptedException {
        ActivityController<NextActivity> screen = Robolectric.buildActivity(NextActivity.class);
        synchronized (backend) {
            screen.setup();
        }
        // Polls every 20 ms, about 10 s at most, until main-looper work is pending. The looper is
        // never idled, so that work stays unhandled.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        return screen;
    }

    private static int rows(Fragment_2 list) {
        // Counting on the wrapped adapter leaves XListView's header and footer out of the count.
        return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount();
    }

    private static GetStoresBean.DataBean row(Fragment_2 list, int position) {
        // getItemAtPosition counts the header as position 0, so position 1 is the first store.
        return (GetStoresBean.DataBean) list.listView.getItemAtPosition(position);
    }

    @Test
    public void browseLeavesOutUsedStoresAndOpensTheTappedOne() throws Exception {
        String uId = logIn("13800000001");
        // Drawing and then using store 1's red packet makes it a used store, which the list is
        // expected to leave out. So this list shows 24 rows where an unused page shows 25.
        call("getRedPack.do", "sId", "1", "uId", uId);
        call("updateUserRedRecord.do", "sId", "1", "uId", uId);
        Fragment_2 list = open();
        assertEquals(24, rows(list));
        assertEquals("小李咖啡", row(list, 1).getTitle());

        // Position 2 is the second store shown; with store 1 left out, the test expects it to be
        // sId 3.
        list.listView.performItemClick(null, 2, 0);
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("sId"));
        assertEquals(uId, intent.getStringExtra("uId"));
        assertEquals("2099/01/01 10:00:00", intent.getStringExtra("startTime"));
        assertEquals("2099/12/31 23:59:59", intent.getStringExtra("endTime"));
        assertEquals(0, intent.getIntExtra("useCounts", -1));
        // createTime is compared with the tapped row's own value rather than with a fixed number.
        assertEquals(row(list, 2).getCreateTime(), intent.getLongExtra("createTime", -1));
    }

    @Test
    public void searchReloadsTheFirstPageWithTheTitle() throws Exception {
        logIn("13800000001");
        final Fragment_2 list = fragment(openHeld().get());
        // Typing is expected to reload page one filtered by title: 3 matches, then 25 rows again
        // once the text is cleared.
        list.f2EditSearch.setText("咖啡");
        waitFor(() -> list.listView.getAdapter() != null && rows(list) == 3);
        assertEquals("街角咖啡", row(list, 2).getTitle());
        list.f2EditSearch.setText("");
        waitFor(() -> rows(list) == 25);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullingDownRefreshes() throws Exception {
        logIn("13800000001");
        final Fragment_2 list = open();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.listView.getAdapter();
        // The last adapter position is the footer, and clicking it starts a load-more.
        adapter.getView(adapter.getCount() - 1, null, list.listView).performClick();
        // The 25 first-page rows plus 5 more make 30. With the header at position 0, row 30 is the
        // last store.
        waitFor(() -> rows(list) == 30);
        assertEquals("月光酒吧", row(list, 30).getTitle());

        long now = SystemClock.uptimeMillis();
        // Dragging y from 100 to 400 is dy 300, which opens the header by 150 px, past
        // refreshHeight. The release then refreshes, and the list returns to the first page's 25
        // rows.
        list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> rows(list) == 25);

        // With the backend stopped, a failed load-more is expected to show a toast and reset the
        // footer label, so it can be tapped again.
        backend.stop();
        adapter.getView(adapter.getCount() - 1, null, list.listView).performClick();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击加载更多", ((TextView) adapter.getView(adapter.getCount() - 1, null, list.listView)).getText());
    }

    @Test
    public void leavingBeforeTheListComesBackIsQuiet() throws Exception {
        logIn("13800000001");
        // The screen is destroyed while the first reply is still queued. Idling then runs that
        // reply, which must not throw.
        openHeld().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedOrUnreachableBackendIsShown() throws Exception {
        // No user is logged in here, so the backend refuses the list and its message is expected
        // as a toast.
        Robolectric.buildActivity(NextActivity.class).setup();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        backend.stop();
        Robolectric.buildActivity(NextActivity.class).setup();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
