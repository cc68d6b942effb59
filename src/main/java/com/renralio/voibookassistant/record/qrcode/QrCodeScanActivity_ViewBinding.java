/*
 * Looks up the back image, title text and ZXing view by id and assigns them to
 * QrCodeScanActivity's fields; binding fails if any of them is missing from the layout. unbind
 * nulls those fields and throws if called twice. No click listeners are set here; initView
 * attaches the back image's listener itself.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renralio.voibookassistant.R;

public class QrCodeScanActivity_ViewBinding implements Unbinder {
    private QrCodeScanActivity target;

    public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target, View source) {
        this.target = target;

        target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_qr_code_go_back, "field 'ivGoBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_title, "field 'tvTitle'", TextView.class);
        target.zXingView = Utils.findRequiredViewAsType(source, R.id.zxing_view, "field 'zXingView'", ZXingView.class);
    }

    @Override
    public void unbind() {
        QrCodeScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGoBack = null;
        target.tvTitle = null;
        target.zXingView = null;
    }
}
