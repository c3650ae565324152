/*
 * Connects a ThirdActivity's view fields to the views in its layout for ButterKnife. The
 * constructor looks up each required id in the source, checks its type and assigns it to the
 * target's field. It also attaches the click handler that calls onViewClicked on the web link.
 * unbind reverses this by nulling every field and removing the listener, and it may be called only
 * once.
 */
package com.obbemex.passByLangFang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obbemex.passByLangFang.utils.NoSrollListView;

public class ThirdActivity_ViewBinding<T extends ThirdActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View thirdTextWebView;

  public ThirdActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description names the field, so a lookup that finds no such id fails at bind time with a
    // message pointing at the field.
    target.thirdListviewShow = finder.findRequiredViewAsType(source, R.id.third_listview_show, "field 'thirdListviewShow'", NoSrollListView.class);
    target.view = finder.findRequiredView(source, R.id.third_view_touch, "field 'view'");
    target.thirdRelateReturn = finder.findRequiredViewAsType(source, R.id.third_relate_return, "field 'thirdRelateReturn'", RelativeLayout.class);
    target.thirdTextPackage = finder.findRequiredViewAsType(source, R.id.third_text_package, "field 'thirdTextPackage'", TextView.class);
    target.thirdImagePackage = finder.findRequiredViewAsType(source, R.id.third_image_package, "field 'thirdImagePackage'", ImageView.class);
    target.thirdImageHeadImg = finder.findRequiredViewAsType(source, R.id.third_image_headImg, "field 'thirdImageHeadImg'", ImageView.class);
    target.thirdTextType = finder.findRequiredViewAsType(source, R.id.third_text_type, "field 'thirdTextType'", TextView.class);
    target.thirdTextTime = finder.findRequiredViewAsType(source, R.id.third_text_time, "field 'thirdTextTime'", TextView.class);
    // The description names both the field and the method because this one view fills thirdTextWeb
    // and also triggers onViewClicked.
    View view = finder.findRequiredView(source, R.id.third_text_web, "field 'thirdTextWeb' and method 'onViewClicked'");
    target.thirdTextWeb = finder.castView(view, R.id.third_text_web, "field 'thirdTextWeb'", TextView.class);
    thirdTextWebView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // which limits repeated launches of WebActivity from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.thirdTextTitle = finder.findRequiredViewAsType(source, R.id.third_text_title, "field 'thirdTextTitle'", TextView.class);
    target.thirdScorll = finder.findRequiredViewAsType(source, R.id.third_scorll, "field 'thirdScorll'", LinearLayout.class);
    target.thirdTextTime1 = finder.findRequiredViewAsType(source, R.id.third_text_time_1, "field 'thirdTextTime1'", TextView.class);
    target.myPackageTitle = finder.findRequiredViewAsType(source, R.id.third_myredpackage_title, "field 'myPackageTitle'", TextView.class);
    target.myPackageImage = finder.findRequiredViewAsType(source, R.id.third_myredpackage_image, "field 'myPackageImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thirdListviewShow = null;
    target.view = null;
    target.thirdRelateReturn = null;
    target.thirdTextPackage = null;
    target.thirdImagePackage = null;
    target.thirdImageHeadImg = null;
    target.thirdTextType = null;
    target.thirdTextTime = null;
    target.thirdTextWeb = null;
    target.thirdTextTitle = null;
    target.thirdScorll = null;
    target.thirdTextTime1 = null;
    target.myPackageTitle = null;
    target.myPackageImage = null;

    thirdTextWebView.setOnClickListener(null);
    thirdTextWebView = null;

    this.target = null;
  }
}
