/*
 * Drives the login screen under Robolectric. launch starts MainActivity from the package's
 * launcher intent, and logInWith types a number, taps login and confirms the dialog. The tests
 * expect four things: a valid login keeps the user in preferences "user" and starts NextActivity;
 * a bad number or unreachable backend keeps the screen; a kept user skips login; and back must be
 * pressed twice to leave.
 */
package com.obbemex.passByLangFang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obbemex.passByLangFang");
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private void logInWith(MainActivity act, String mobile) {
        // Drains the main-looper work queued during launch, so it does not run in the middle of
        // the login steps.
        shadowOf(Looper.getMainLooper()).idle();
        act.mainEditPhone.setText(mobile);
        act.mainButtonLogin.performClick();
        // Login first opens a confirm dialog, and only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loginKeepsTheUserAndOpensTheStoreList() throws Exception {
        final MainActivity act = launch();
        logInWith(act, "13812345678");
        waitFor(act::isFinishing);
        SharedPreferences user = act.getSharedPreferences("user", 0);
        assertEquals("13812345678", user.getString("mobile", ""));
        // The whole preference map must equal the backend's login data, so the activity is
        // expected to keep exactly those fields.
        assertEquals(call("login.do", "mobile", "13812345678").get("data"), user.getAll());
        assertEquals(NextActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidNumberOrUnreachableBackendKeepsTheLoginScreen() throws Exception {
        MainActivity act = launch();
        act.mainEditPhone.setText("12345");
        act.mainButtonLogin.performClick();
        assertEquals("请重新输入", ShadowToast.getTextOfLatestToast());
        // A rejected number only shows a toast; no dialog is ever built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the backend stopped the next request fails, which is expected to show a failure
        // toast and leave the activity open.
        backend.stop();
        logInWith(act, "13812345678");
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }

    @Test
    public void keptUserGoesStraightToTheStoreList() {
        logIn("13900000000");
        // A kept user id is expected to make launch finish at once.
        assertTrue(launch().isFinishing());
    }

    @Test
    public void secondBackPressLeaves() {
        MainActivity act = launch();
        // The first back press only shows a toast; a second press sent right after finishes the
        // activity.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
    }
}
