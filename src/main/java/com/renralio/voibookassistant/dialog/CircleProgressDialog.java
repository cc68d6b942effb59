/*
 * Shows a centered progress dialog with a message on a transparent window background. setMessage
 * only stores the text, and show() copies it into the bound TextView, because that view exists
 * only after onCreate has inflated the layout and bound fields.
 */
package com.renralio.voibookassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voibookassistant.R;

public class CircleProgressDialog extends Dialog {

    private Context context;
    private String msgStr = "";
    @BindView(R.id.tv_progress_msg)
    TextView tvMsg;

    public CircleProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_progress_circle, null));
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void setMessage(String msg) {
        msgStr = msg;
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which binds tvMsg, so the text must be set
        // after it; calling setMessage while the dialog is already showing changes nothing until
        // the next show().
        super.show();
        tvMsg.setText(msgStr);
    }
}
