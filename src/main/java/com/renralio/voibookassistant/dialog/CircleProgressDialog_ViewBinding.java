/*
 * Connects CircleProgressDialog's tvMsg field to the tv_progress_msg view, looked up in the dialog
 * window's decor view unless a source view is given, and clears the field again on unbind.
 * findRequiredViewAsType throws if the view is missing or has another type.
 */
package com.renralio.voibookassistant.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

public class CircleProgressDialog_ViewBinding implements Unbinder {
  private CircleProgressDialog target;

  public CircleProgressDialog_ViewBinding(CircleProgressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleProgressDialog_ViewBinding(CircleProgressDialog target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_progress_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleProgressDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
  }
}
