/*
 * Connects the activity to its layout. Each listed view id is looked up, typed views are written
 * into the activity's fields, and six views get a click listener that forwards to the activity's
 * onClick. Every lookup is required, so a layout that lacks any of these ids fails while the
 * binding is being built. The clickable views are kept so that unbind can remove their listeners.
 */
package com.renralio.voibookassistant.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View goBackView;
  private View avatarView;
  private View nicknameView;
  private View privacyPolicyView;
  private View agreementView;
  private View logoutView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_user_info_go_back, "field 'ivGoBack' and method 'onClick'");
    target.ivGoBack = Utils.castView(view, R.id.iv_user_info_go_back, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_info_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_user_info_avatar, "field 'ivAvatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_user_info_nickname, "field 'tvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The account text only displays data, so it gets no listener and no view reference is kept
    // for unbind.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_info_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_privacy_policy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_info_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoBack = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvAccount = null;

    // Removing the listeners stops released views from calling back into the activity after
    // unbinding.
    goBackView.setOnClickListener(null);
    goBackView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
