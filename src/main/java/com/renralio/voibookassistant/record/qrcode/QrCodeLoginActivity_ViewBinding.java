package com.renralio.voibookassistant.record.qrcode;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

/**
 * Wires the three clickable views to onClick. The viewNNN fields are kept only so unbind can
 * detach their listeners.
 */
public class QrCodeLoginActivity_ViewBinding implements Unbinder {
    private QrCodeLoginActivity target;

    private View view2131230930;
    private View view2131230811;
    private View view2131231156;

    public QrCodeLoginActivity_ViewBinding(QrCodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QrCodeLoginActivity_ViewBinding(final QrCodeLoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close_qr_code_login, "field 'ivGoBack' and method 'onClick'");
        target.ivGoBack = Utils.castView(view, R.id.iv_close_qr_code_login, "field 'ivGoBack'", ImageView.class);
        view2131230930 = view;
        // DebouncingOnClickListener drops clicks that arrive right after another, so a quick
        // second tap does not reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qr_code_login, "method 'onClick'");
        view2131230811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_qr_code_login, "method 'onClick'");
        view2131231156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QrCodeLoginActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and the listeners stops the views from keeping the finished activity
        // reachable.
        target.ivGoBack = null;

        view2131230930.setOnClickListener(null);
        view2131230930 = null;
        view2131230811.setOnClickListener(null);
        view2131230811 = null;
        view2131231156.setOnClickListener(null);
        view2131231156 = null;
    }
}
