package com.obbemex.passByLangFang.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obbemex.passByLangFang.R;

/** The guide shown on the first visit of a store; a tap closes it. */
public class MyPopupwindow extends PopupWindow {

    public MyPopupwindow(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.pop_guide, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
