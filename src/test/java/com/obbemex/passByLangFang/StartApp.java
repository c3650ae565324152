/*
 * Launches MainActivity through the app's launcher intent and prints the visible text of its
 * window, depth first, as a quick view of the first screen. It asserts nothing.
 */
package com.obbemex.passByLangFang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does: the manifest's launcher activity, then prints what the screen shows. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity act = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("== " + act.getClass().getSimpleName());
        print(act.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides everything under it, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested first; EditText and Button are TextViews, so they are printed rather
        // than walked.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, so input fields still show what
            // they ask for.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
