/*
 * Creates the ButterKnife binding for Fragment_2 and returns it as the Unbinder the fragment
 * keeps.
 */
package com.obbemex.passByLangFang;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fragment_2_ViewBinder implements ViewBinder<Fragment_2> {
  @Override
  public Unbinder bind(Finder finder, Fragment_2 target, Object source) {
    return new Fragment_2_ViewBinding<>(target, finder, source);
  }
}
