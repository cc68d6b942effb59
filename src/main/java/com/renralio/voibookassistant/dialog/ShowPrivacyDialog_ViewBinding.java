/*
 * Wires the four ShowPrivacyDialog buttons (agree, disagree, protocol, privacy) to its single
 * onClick through debouncing listeners, each found in the dialog's decor view unless a source view
 * is supplied. The views are kept in fields so that unbind can detach the listeners and drop the
 * references. findRequiredView throws if any of the ids is missing from the layout.
 */
package com.renralio.voibookassistant.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

public class ShowPrivacyDialog_ViewBinding implements Unbinder {
  private ShowPrivacyDialog target;

  private View agreeView;
  private View disagreeView;
  private View protocolView;
  private View privacyView;

  public ShowPrivacyDialog_ViewBinding(ShowPrivacyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowPrivacyDialog_ViewBinding(final ShowPrivacyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_privacy_agree, "method 'onClick'");
    agreeView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable has been posted, so a
    // quick double tap does not store the agreement and notify the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_privacy_disagree, "method 'onClick'");
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbind.
    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
