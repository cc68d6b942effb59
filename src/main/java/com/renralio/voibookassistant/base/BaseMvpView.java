/*
 * View contract that presenters use to show toasts, read string resources and toggle a loading
 * dialog.
 */
package com.renralio.voibookassistant.base;

public interface BaseMvpView {

    void showToast(String msg);

    String getResourceString(int resId);

    void showLoadingDialog(boolean isShow, String msg);
}
