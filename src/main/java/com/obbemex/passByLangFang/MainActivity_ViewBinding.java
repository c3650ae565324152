/*
 * Binds MainActivity's phone field and login button by id and routes button clicks to
 * onViewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * clears the fields and the listener; a second call throws.
 */
package com.obbemex.passByLangFang;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View mainButtonLoginView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mainEditPhone = finder.findRequiredViewAsType(source, R.id.main_edit_phone, "field 'mainEditPhone'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.main_button_login, "field 'mainButtonLogin' and method 'onViewClicked'");
    target.mainButtonLogin = finder.castView(view, R.id.main_button_login, "field 'mainButtonLogin'", Button.class);
    // The raw view is kept so unbind can remove its click listener.
    mainButtonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainEditPhone = null;
    target.mainButtonLogin = null;

    mainButtonLoginView.setOnClickListener(null);
    mainButtonLoginView = null;

    this.target = null;
  }
}
