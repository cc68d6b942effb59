/*
 * Stand-in for BGA's scan box (not served by any registry): a plain view holding the tip text.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.widget.TextView;

public class ScanBoxView extends TextView {

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }

    public String getTipText() {
        return getText().toString();
    }
}
