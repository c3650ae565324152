/*
 * Drives the store detail screen through Robolectric against a backend whose state the tests shape
 * first through logIn and call. Each test builds the activity from an Intent that carries a store
 * id, a user id, a use count and a start time, and lets its request finish. It then reads or
 * clicks the views and checks their text and visibility, toasts, dialogs, popups and the next
 * started activity. The start time picks the branch under test: a past date shows the grab button
 * at once, a 2099 date a countdown, and a time two seconds ahead a countdown that ends in the
 * button.
 */
package com.obbemex.passByLangFang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.obbemex.passByLangFang.utils.TimeUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ThirdActivityTest extends AppTest {

    /** A store's detail, opened as a store row opens it. */
    private ThirdActivity open(String sId, String uId, int useCounts, String startTime) throws Exception {
        // startTime goes in as text in the yyyy/MM/dd HH:mm:ss form; a useCounts of 1 gives the
        // spent state checked in usingThePacketDisablesItAndDropsTheStore.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdActivity.class)
                .putExtra("sId", sId).putExtra("uId", uId).putExtra("useCounts", useCounts).putExtra("startTime", startTime);
        return show(intent);
    }

    private ThirdActivity show(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so its detail request is
        // already out; a non-empty title is the sign that the answer has been applied, and callers
        // read the other views only after that.
        final ThirdActivity act = Robolectric.buildActivity(ThirdActivity.class, intent).setup().get();
        waitFor(() -> act.thirdTextTitle.length() > 0);
        return act;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * User 1 first grabs a packet at store 5, so store 1's detail has a past start, no packet held
     * there yet and one packet listed from elsewhere; the popup that appears is closed by tapping
     * its content, and return finishes the activity.
     */
    @Test
    public void startedStoreShowsItsRedPacketAndMyOthers() throws Exception {
        String uId = logIn("13800000001");
        call("getRedPack.do", "sId", "5", "uId", uId);
        final ThirdActivity act = open("1", uId, 0, "2026/01/01 10:00:00");
        assertEquals("老王火锅", act.thirdTextTitle.getText().toString());
        assertEquals("餐饮", act.thirdTextType.getText().toString());
        assertEquals("http://web.example/store/1", act.thirdTextWeb.getText().toString());
        assertEquals("已经开抢", act.thirdTextTime.getText().toString());
        assertEquals("点击抢红包", act.thirdTextPackage.getText().toString());
        assertEquals(1, act.thirdListviewShow.getCount());
        assertEquals(View.VISIBLE, act.myPackageTitle.getVisibility());
        waitFor(() -> act.thirdImageHeadImg.getDrawable() != null && popup() != null && popup().isShowing());
        assertEquals(96, act.thirdImageHeadImg.getDrawable().getIntrinsicWidth());
        popup().getContentView().performClick();
        assertFalse(popup().isShowing());
        act.thirdRelateReturn.performClick();
        assertTrue(act.isFinishing());

        // A second store opened after that popup was seen must not show it again after a second of
        // idling, and its list still holds the store 5 packet.
        ThirdActivity again = open("2", uId, 0, "2026/02/02 10:00:00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup() != null && popup().isShowing());
        assertEquals(1, again.thirdListviewShow.getCount());
    }

    @Test
    public void laterStoreCountsDownThenShowsTheButton() throws Exception {
        final ThirdActivity act = open("3", logIn("13800000001"), 0, "2099/01/01 10:00:00");
        assertEquals(View.GONE, act.thirdTextPackage.getVisibility());
        assertEquals(View.GONE, act.myPackageTitle.getVisibility());
        // Idling just past a second gives the countdown time to set its text before the first
        // reading, which must be in days, hours, minutes and seconds and must later change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final String first = act.thirdTextTime.getText().toString();
        assertTrue(first, first.matches("\\d+天\\d+小时\\d+分\\d+秒"));
        waitFor(() -> !first.equals(act.thirdTextTime.getText().toString()));

        // soon is two seconds ahead, built by TimeUtils.getStrTime from a millisecond string; the
        // button stays gone until the countdown ends and the text turns to the started label.
        String soon = TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() + 2000));
        final ThirdActivity now = open("1", act.getIntent().getStringExtra("uId"), 0, soon);
        assertEquals(View.GONE, now.thirdTextPackage.getVisibility());
        waitFor(() -> "已经开抢".equals(now.thirdTextTime.getText().toString()));
        assertEquals(View.VISIBLE, now.thirdTextPackage.getVisibility());
    }

    @Test
    public void grabbingTakesOneOfTheLeftPackets() throws Exception {
        String uId = logIn("13800000001");
        final ThirdActivity act = open("1", uId, 0, "2026/01/01 10:00:00");
        // Store 1 has a packet for user 1 here, so the grab succeeds: the button turns to its use
        // label and the packet image shows.
        act.thirdTextPackage.performClick();
        waitFor(() -> "点击使用红包".equals(act.thirdTextPackage.getText().toString()));
        assertEquals(View.VISIBLE, act.thirdImagePackage.getVisibility());

        // User 2 grabs at store 2 first, and the test expects user 1's grab there to fail with a
        // toast.
        call("getRedPack.do", "sId", "2", "uId", logIn("13800000002"));
        open("2", uId, 0, "2026/02/02 10:00:00").thirdTextPackage.performClick();
        waitFor(() -> "没有抢到哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usingThePacketDisablesItAndDropsTheStore() throws Exception {
        String uId = logIn("13800000001");
        call("getRedPack.do", "sId", "1", "uId", uId);
        final ThirdActivity act = open("1", uId, 0, "2026/01/01 10:00:00");
        assertEquals("点击使用红包", act.thirdTextPackage.getText().toString());
        // Clicking a held packet asks for confirmation first; only the dialog's positive button
        // marks it used, after which the button thanks the user and is disabled.
        act.thirdTextPackage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲,您领到礼物了吗,如果是,点击确定,否则点击取消.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "谢谢您的使用".equals(act.thirdTextPackage.getText().toString()));
        assertFalse(act.thirdTextPackage.isEnabled());

        ThirdActivity used = open("1", uId, 1, "2026/01/01 10:00:00");
        assertEquals("红包已使用", used.thirdTextPackage.getText().toString());
        assertFalse(used.thirdTextPackage.isEnabled());
    }

    @Test
    public void tappingAListedPacketOpensItsStore() throws Exception {
        String uId = logIn("13800000001");
        call("getRedPack.do", "sId", "1", "uId", uId);
        call("getRedPack.do", "sId", "5", "uId", uId);
        ThirdActivity act = open("1", uId, 0, "2026/01/01 10:00:00");
        // Item 0 stands for the store 5 packet; tapping it finishes this screen and starts a fresh
        // detail whose Intent carries sId 5.
        act.thirdListviewShow.performItemClick(null, 0, 0);
        assertTrue(act.isFinishing());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("5", next.getStringExtra("sId"));
        final ThirdActivity five = show(next);
        assertEquals("阳光花店", five.thirdTextTitle.getText().toString());
        assertEquals("点击使用红包", five.thirdTextPackage.getText().toString());
    }

    @Test
    public void unreachableBackendFailsTheRequest() throws Exception {
        backend.stop();
        // Only sId and uId are given; with the backend stopped the request cannot connect, and the
        // activity must report it with the failure toast.
        Robolectric.buildActivity(ThirdActivity.class, new Intent().putExtra("sId", "1").putExtra("uId", "1")).setup();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
