/*
 * Common base for the app's activities; it adds nothing to FragmentActivity.
 */
package com.obbemex.passByLangFang.utils;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
