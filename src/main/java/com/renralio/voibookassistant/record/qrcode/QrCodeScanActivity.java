/*
 * Runs a ZXing camera scan for a login QR code and hands a valid code's token to
 * QrCodeScanPresenter, which asks the server to mark it scanned. The camera follows the activity
 * lifecycle: preview starts in onStart, recognition in onResume, and both stop in onStop before
 * release in onDestroy. A bad code or a server failure shows a toast and restarts recognition
 * through wrongQrcode. A successful update opens QrCodeLoginActivity with the token and closes
 * this screen.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.constant.ConfigConstant;
import com.renralio.voibookassistant.utils.StringUtils;

public class QrCodeScanActivity extends BaseMvpActivity implements QRCodeView.Delegate, QrCodeScanView {
    @BindView(R.id.iv_qr_code_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_qr_code_title)
    TextView tvTitle;
    @BindView(R.id.zxing_view)
    ZXingView zXingView;

    private QrCodeScanPresenter mPresenter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTopMargin(ivGoBack,10,6);
        mPresenter = new QrCodeScanPresenter(this);
        setBasePresenter(mPresenter);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并没有开始识别
        super.onStart();
    }

    @Override
    protected void onResume() {
        zXingView.startSpot(); // 开始识别二维码
        super.onResume();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if(TextUtils.isEmpty(result)){
            wrongQrcode(getResString(R.string.wrong_qr_code));
            return;
        }
        // The raw scan text is Base64 that must decode to JSON carrying "token" and "type". Empty
        // text, text that is not Base64 or not JSON, or a missing token all show the wrong-code toast.
        String scanResult;
        try {
            // new String decodes the bytes with the platform default charset, which is UTF-8 on
            // Android.
            scanResult = new String(Base64.decode(result.getBytes(),Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            scanResult = "";
        }
        if(StringUtils.isJson(scanResult)){
            JSONObject object = JSON.parseObject(scanResult);
            String token = object.getString(ConfigConstant.QR_CODE_TOKEN);
            if(!TextUtils.isEmpty(token)){
                String type = object.getString(ConfigConstant.QR_CODE_TYPE);
                // Only "mobileMicBind" sends status 1. Any other or missing type does nothing here.
                switch (String.valueOf(type)){
                    case ConfigConstant.QR_CODE_BIND:
                        mPresenter.updateStatus(token,ConfigConstant.QR_CODE_STATUS_SCAN,mActivity);
                        break;
                }
            }else {
                wrongQrcode(getResString(R.string.wrong_qr_code));
            }

        }else {
            wrongQrcode(getResString(R.string.wrong_qr_code));
        }

    }
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        if (isDark) {
            zXingView.getScanBoxView().setTipText(getResString(R.string.sca_is_dark));
        } else {
            zXingView.getScanBoxView().setTipText(getResString(R.string.scan_default_tips));
        }
    }
    @Override
    public void onScanQRCodeOpenCameraError() {
        showDefaultToast(getResString(R.string.scan_camera_fail));
        finish();
    }


    @Override
    public void jumpToLogin(String token) {
        Intent intent = new Intent(mActivity,QrCodeLoginActivity.class);
        intent.putExtra("token",token);
        startActivity(intent);
        finish();
    }

    @Override
    public void wrongQrcode(String tips) {
        showToast(tips + " " +getResString(R.string.scan_again_please));
        zXingView.startSpot();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_qr_code_scan;
    }
}
