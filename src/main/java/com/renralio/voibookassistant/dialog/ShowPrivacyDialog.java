/*
 * Asks the user to accept the privacy terms in a dialog that a touch outside cannot close, sized
 * in show() to a share of the screen. Agree stores the isAgreePrivacy flag, notifies the listener
 * and dismisses; disagree only notifies and dismisses. The protocol and privacy buttons open
 * WebViewActivity with a URL read from shared preferences, or a built-in address when the stored
 * value is empty. The layout must be set and views bound in onCreate before any click can reach
 * onClick.
 */
package com.renralio.voibookassistant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.webview.WebViewActivity;

public class ShowPrivacyDialog extends Dialog {

    private Activity mActivity;
    private ShowPrivacyDialog.OnButtonClick onButtonClick;

    public ShowPrivacyDialog(Activity activity) {
        super(activity, R.style.MyDialogStyle);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_privacy);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        // Measured on each show, so the size follows the current display; e.g. a 1080 by 2340
        // screen gives a 918 by 1287 pixel window.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * 0.85);    //宽度设置为屏幕的85%
        p.height = (int) (dm.heightPixels * 0.55);
        getWindow().setAttributes(p);     //设置生效
    }

    @OnClick({R.id.tv_btn_privacy_agree, R.id.tv_btn_privacy_disagree, R.id.btn_protocol, R.id.btn_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_privacy_agree:
                // 已同意隐私政策
                SharedPreferencesUtils.setCommonBoolean("isAgreePrivacy",true);
                if (onButtonClick != null){
                    onButtonClick.onAgreeClick();
                }
                // Both agree and disagree dismiss here even with no listener set; protocol and
                // privacy leave the dialog open.
                dismiss();
                break;
            case R.id.tv_btn_privacy_disagree:
                // 不同意隐私政策
                if (onButtonClick != null){
                    onButtonClick.onDisClick();
                }
                dismiss();
                break;
            case R.id.btn_protocol:
                showProtocol();
                break;
            case R.id.btn_privacy:
                showPrivacy();
                break;
        }
    }

    private void showProtocol(){
        String url = SharedPreferencesUtils.getCommonString("user_agreement");
        // TextUtils.isEmpty treats null and "" alike, so a preference that was never saved also
        // falls back to the built-in address.
        jumpToWebView(TextUtils.isEmpty(url) ? "https://portal.example/bfts/web/app/user-agreement":url);

    }

    private void showPrivacy(){
        String url = SharedPreferencesUtils.getCommonString("privacy_policy");
        jumpToWebView(TextUtils.isEmpty(url) ? "https://portal.example/bfts/web/app/privacy-policy":url);
    }

    /**
     * Starts the page from the owning activity, passing the URL under WEB_VIEW_URL; the dialog
     * stays shown underneath.
     */
    public void jumpToWebView(String url) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEB_VIEW_URL, url);
        mActivity.startActivity(intent);
    }

    /**
     * The one listener receives both the agree and the disagree callbacks.
     */
    public void setOnDisagreeClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public interface OnButtonClick {
        void onDisClick();
        void onAgreeClick();
    }
}
