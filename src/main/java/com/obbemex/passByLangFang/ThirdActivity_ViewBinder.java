/*
 * Lets ButterKnife bind a ThirdActivity by creating a ThirdActivity_ViewBinding, which fills its
 * views and is returned as the Unbinder.
 */
package com.obbemex.passByLangFang;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThirdActivity_ViewBinder implements ViewBinder<ThirdActivity> {
  @Override public Unbinder bind(Finder finder, ThirdActivity target, Object source) {
    return new ThirdActivity_ViewBinding<>(target, finder, source);
  }
}
