/*
 * Base screen for MVP activities: onCreate inflates the subclass layout, binds views with
 * ButterKnife, registers with AppManager and only then calls initView. It also acts as the
 * BaseMvpView that presenters report to, with a toast, string lookup and one reusable loading
 * dialog. It holds one presenter, which onDestroy detaches together with the view bindings and the
 * AppManager entry. Runtime permission results go on to the shared PermissionManager, and further
 * helpers cover status-bar-aware margins, settings and web navigation, image loading and logout.
 */
package com.renralio.voibookassistant.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.dialog.CircleProgressDialog;
import com.renralio.voibookassistant.login.LoginActivity;
import com.renralio.voibookassistant.utils.AppManager;
import com.renralio.voibookassistant.utils.DensityUtil;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.permission.PermissionManager;
import com.renralio.voibookassistant.webview.WebViewActivity;

public abstract class BaseMvpActivity extends AppCompatActivity implements BaseMvpView {

    protected Activity mActivity;
    /**
     * Set by subclasses through setBasePresenter; a second call replaces the first, and only the
     * presenter held here is destroyed in onDestroy.
     */
    private BasePresenter basePresenter;
    private Unbinder unbinder;
    /**
     * Created on first show and reused afterwards; each show replaces its message.
     */
    private CircleProgressDialog loadingDialog;

    public abstract int getLayoutResId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // inflated layout; initView runs last so bound fields are already filled.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView(savedInstanceState);
    }

    public void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public int getResColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    /**
     * 状态栏浅色背景、深色文字
     */
    public void setStatusBarLight() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏下方留出上边距（RelativeLayout 中的控件）
     */
    public void setTopMargin(View view, int topDp, int startDp) {
        // The cast throws ClassCastException unless the view's parent is a RelativeLayout, because
        // a view's layout params type follows its parent.
        setMargins(view, (RelativeLayout.LayoutParams) view.getLayoutParams(), topDp, startDp);
    }

    /**
     * 同 setTopMargin，用于 LinearLayout 中的控件
     */
    public void setLLTopMargin(View view, int topDp, int startDp) {
        setMargins(view, (LinearLayout.LayoutParams) view.getLayoutParams(), topDp, startDp);
    }

    private void setMargins(View view, ViewGroup.MarginLayoutParams params, int topDp, int startDp) {
        // Left is startDp in px and top is the status bar height plus topDp in px; e.g. a 63 px
        // status bar with topDp 10 at density 3.0 gives 63 + 30 = 93 px. Right and bottom are set
        // to 0, overwriting values from XML.
        params.setMargins(DensityUtil.dip2px(this, startDp), getStatusBarHeight() + DensityUtil.dip2px(this, topDp), 0, 0);
        view.setLayoutParams(params);
    }

    private int getStatusBarHeight() {
        // Looks up the system dimen by name; if no such resource exists the id is 0 and the height
        // falls back to 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    public boolean isPmsAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager ignores request codes it did not issue, so other requests made by
        // subclasses are left to their own handling.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限被永久拒绝时引导用户到应用设置页
     */
    public void showSystemDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getResString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI with this app's package name opens this app's details
                        // page, where permissions can be switched on.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getResString(R.string.cancel), null)
                .show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDefaultToast(String msg) {
        // Unlike showToast, this uses the application context rather than this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getResourceString(int resId) {
        return getResString(resId);
    }

    @Override
    public void showLoadingDialog(boolean isShow, String msg) {
        if (isShow) {
            if (loadingDialog == null) {
                loadingDialog = new CircleProgressDialog(this);
            }
            loadingDialog.setMessage(msg);
            // Skips show when the dialog is already visible or the activity is finishing, since a
            // dialog cannot be attached to a finishing activity's window.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void jumpToWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEB_VIEW_URL, url);
        startActivity(intent);
    }

    public void glideImgWithPlaceholder(String url, ImageView imageView, int placeholder) {
        Glide.with(this).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 退出登录：清除会话并回到登录页
     */
    public void doLogout() {
        // Overwrites the stored sessionId with an empty string before the login screen opens.
        SharedPreferencesUtils.setCommonString("sessionId", "");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so Back cannot
        // return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so its window is not left attached; then the presenter's
        // view is nulled so late results find no view, views are unbound, and the AppManager entry
        // is dropped before super.
        showLoadingDialog(false, null);
        if (basePresenter != null) {
            basePresenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
