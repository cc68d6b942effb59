/*
 * Binds the close image to ivGoBack and sends clicks on the close image, the login button and the
 * cancel text to the activity's onClick. Each listener is a ButterKnife DebouncingOnClickListener,
 * so taps in quick succession do not reach onClick. Binding must run after the layout is set,
 * because each view is looked up as required.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voibookassistant.R;

/**
 * Wires the three clickable views to onClick. The view fields are kept only so unbind can
 * detach their listeners.
 */
public class QrCodeLoginActivity_ViewBinding implements Unbinder {
    private QrCodeLoginActivity target;

    private View goBackView;
    private View loginView;
    private View cancelView;

    public QrCodeLoginActivity_ViewBinding(QrCodeLoginActivity target) {
        // The one-argument form searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public QrCodeLoginActivity_ViewBinding(final QrCodeLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into findRequiredView's error message when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv_close_qr_code_login, "field 'ivGoBack' and method 'onClick'");
        target.ivGoBack = Utils.castView(view, R.id.iv_close_qr_code_login, "field 'ivGoBack'", ImageView.class);
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qr_code_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_qr_code_login, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        QrCodeLoginActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGoBack = null;

        goBackView.setOnClickListener(null);
        goBackView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
