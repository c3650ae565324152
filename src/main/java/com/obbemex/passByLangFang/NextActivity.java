package com.obbemex.passByLangFang;

import android.os.Bundle;

import com.obbemex.passByLangFang.utils.BaseActivity;

/** The screen after login: the store list, Fragment_2, is its only part. */
public class NextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
    }
}
