/*
 * Binds RecordActivity's fields and clicks to the views in its layout. The constructor finds each
 * required view by id, casts it and assigns it to the activity, and routes clicks on the close,
 * start/pause and exit-PC views to target.onClick through DebouncingOnClickListener. unbind undoes
 * this by nulling the fields and detaching listeners, and can succeed only once.
 */
package com.renralio.voibookassistant.record.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private RecordActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View ivCloseView;
  private View ivStartPauseView;
  private View exitPcView;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_close_record, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close_record, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_pause_play, "field 'ivStartPause' and method 'onClick'");
    target.ivStartPause = Utils.castView(view, R.id.iv_start_pause_play, "field 'ivStartPause'", ImageView.class);
    ivStartPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These four views are only looked up by type and get no listener.
    target.tvPlayTips = Utils.findRequiredViewAsType(source, R.id.tv_play_status_tips, "field 'tvPlayTips'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_play_pc_account, "field 'tvAccount'", TextView.class);
    target.llPermissionsDesc = Utils.findRequiredViewAsType(source, R.id.ll_permissions_desc, "field 'llPermissionsDesc'", LinearLayout.class);
    target.tvCameraTitle = Utils.findRequiredViewAsType(source, R.id.tv_camera_title, "field 'tvCameraTitle'", TextView.class);
    // tv_exit_pc has no field and is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_exit_pc, "method 'onClick'");
    exitPcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) {
      // A second call fails here instead of working on fields that were already nulled.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivClose = null;
    target.ivStartPause = null;
    target.tvPlayTips = null;
    target.tvAccount = null;
    target.llPermissionsDesc = null;
    target.tvCameraTitle = null;

    // Listeners are removed so the views no longer hold on to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivStartPauseView.setOnClickListener(null);
    ivStartPauseView = null;
    exitPcView.setOnClickListener(null);
    exitPcView = null;
  }
}
