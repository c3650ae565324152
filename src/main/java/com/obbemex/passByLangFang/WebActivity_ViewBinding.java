/*
 * Sets and clears WebActivity's webView field. The constructor requires web_webview to exist in
 * the source and be a WebView. unbind nulls the field and the target, and a second unbind throws.
 */
package com.obbemex.passByLangFang;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  public WebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.web_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
