/*
 * Follows a store's web link into the in-app page: the detail for store 4 is opened and loaded,
 * its link is clicked, and the Intent it started builds a WebActivity whose web view must have
 * loaded that store's address.
 */
package com.obbemex.passByLangFang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends AppTest {

    @Test
    public void webLinkOpensTheStoresPage() throws Exception {
        Intent store = new Intent().putExtra("sId", "4").putExtra("uId", logIn("13800000001"))
                .putExtra("useCounts", 0).putExtra("startTime", "2026/04/04 10:00:00");
        final ThirdActivity act = Robolectric.buildActivity(ThirdActivity.class, store).setup().get();
        waitFor(() -> act.thirdTextWeb.length() > 0);
        act.thirdTextWeb.performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://web.example/store/4", shadowOf(page.webView).getLastLoadedUrl());
    }
}
