/*
 * Finds the fragment's search box and list by id and writes them into its fields; unbind clears
 * them again.
 */
package com.obbemex.passByLangFang;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obbemex.passByLangFang.utils.XListView;

public class Fragment_2_ViewBinding<T extends Fragment_2> implements Unbinder {
  protected T target;

  public Fragment_2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.f2EditSearch = finder.findRequiredViewAsType(source, R.id.f2_edit_search, "field 'f2EditSearch'", EditText.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.f2_rlistview_show, "field 'listView'", XListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once: target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.f2EditSearch = null;
    target.listView = null;

    this.target = null;
  }
}
