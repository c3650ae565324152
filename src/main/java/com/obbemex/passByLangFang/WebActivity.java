/*
 * Shows, in a WebView, the page whose address arrives as the "url" intent extra. onCreate binds
 * the view through ButterKnife before the three BaseInteface steps run, so webView is set before
 * they use it.
 */
package com.obbemex.passByLangFang;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbemex.passByLangFang.utils.BaseActivity;
import com.obbemex.passByLangFang.utils.BaseInteface;

public class WebActivity extends BaseActivity implements BaseInteface {
    @BindView(R.id.web_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initViews();
        initDatas();
        initViewOper();
    }

    @Override
    public void initViews() {
        // A plain WebViewClient keeps followed links inside this WebView rather than passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initDatas() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initViewOper() {

    }
}
