/*
 * Home screen after login: initView lights the status bar, issues three GetInfoModel calls in
 * order and wires the scan button to open the QR scan screen. Results arrive through the
 * GetInfoCallback methods this activity implements: success does nothing here, and failure shows
 * the message as a toast.
 */
package com.renralio.voibookassistant.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.main.model.GetInfoModel;
import com.renralio.voibookassistant.record.qrcode.QrCodeScanActivity;

/**
 * 登录后的主页：拉取识别引擎、热词服务与基础数据，并可扫码绑定电脑
 */
public class MainActivity extends BaseMvpActivity implements GetInfoModel.GetInfoCallback {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarLight();
        GetInfoModel getInfoModel = new GetInfoModel(this);
        getInfoModel.getAuthInfo();
        // The session id comes from the launching intent's sessionId extra and is null if that
        // extra is missing.
        getInfoModel.getAdditionalInfo(getIntent().getStringExtra("sessionId"));
        getInfoModel.getBaseInfo();
        findViewById(R.id.btn_main_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, QrCodeScanActivity.class));
            }
        });
    }

    @Override
    public void getInfoSuccess(UserEntity userEntity) {
    }

    @Override
    public void getInfoFail(String errMsg) {
        showToast(errMsg);
    }
}
