/*
 * Shows the confirm screen that follows a scan, holding the QR token passed in the "token" extra.
 * Closing or cancelling sends the cancel status and finishes at once, without waiting for the
 * reply. The login button sends the login status and keeps the screen open until the presenter
 * calls doLogin, which opens RecordActivity, or reports a failure.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.constant.ConfigConstant;
import com.renralio.voibookassistant.record.record.RecordActivity;

public class QrCodeLoginActivity extends BaseMvpActivity implements View.OnClickListener, QrCodeLoginView {
    @BindView(R.id.iv_close_qr_code_login)
    ImageView ivGoBack;

    private QrCodeLoginPresenter mPresenter;
    private String token;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTopMargin(ivGoBack,10,16);
        mPresenter = new QrCodeLoginPresenter(this);
        setBasePresenter(mPresenter);
        // Null when the launching intent has no token extra; it is passed unchanged to every
        // status update.
        token = getIntent().getStringExtra("token");
    }

    @OnClick({R.id.tv_cancel_qr_code_login, R.id.iv_close_qr_code_login, R.id.btn_qr_code_login})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close_qr_code_login:
            case R.id.tv_cancel_qr_code_login:
                mPresenter.updateStatus(token,ConfigConstant.QR_CODE_STATUS_CANCEL,mActivity);
                finish();
                break;
            case R.id.btn_qr_code_login:
                mPresenter.updateStatus(token,ConfigConstant.QR_CODE_STATUS_LOGIN,mActivity);
                break;
        }
    }
    @Override
    public void doLogin() {
        startActivity(new Intent(this,RecordActivity.class));
        finish();
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_qr_code_login;
    }
}
