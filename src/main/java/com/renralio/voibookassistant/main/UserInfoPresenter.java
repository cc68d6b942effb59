/*
 * Mediates between the user-info screen and two models: one fetches the user, and the other saves
 * avatar and nickname changes. Each model reports back through this presenter's callbacks, which
 * pass results or error messages on to the view.
 */
package com.renralio.voibookassistant.main;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BasePresenter;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.main.model.GetInfoModel;
import com.renralio.voibookassistant.main.model.UserInfoModel;
import com.renralio.voibookassistant.utils.DoubleUtils;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements GetInfoModel.GetInfoCallback,
        UserInfoModel.UpdateInfoCallback {

    private GetInfoModel getInfoModel;
    private UserInfoModel userInfoModel;

    public UserInfoPresenter(UserInfoView view) {
        super(view);
        getInfoModel = new GetInfoModel(this);
        userInfoModel = new UserInfoModel(this);
    }

    public void doGetUserInfo(String sessionId) {
        getInfoModel.getUserInfo(sessionId);
    }

    @Override
    public void getInfoSuccess(UserEntity entity) {
        mView.showUserInfo(entity);
    }

    @Override
    public void getInfoFail(String errMsg) {
        mView.showToast(errMsg);
    }

    public void updateAvatar(String sessionId, String filePath) {
        userInfoModel.updateAvatar(sessionId, filePath);
    }

    public void updateNickname(String sessionId, String nickname) {
        // A second nickname request in quick succession is dropped before it reaches the model.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        userInfoModel.updateNickname(sessionId, nickname);
    }

    @Override
    public void updateInfoSuccess() {
        mView.showToast(mView.getResourceString(R.string.change_success));
        // After any successful update the user is fetched again, so the screen shows the saved
        // values.
        mView.getUserInfo();
    }

    @Override
    public void updateInfoFail(String result) {
        mView.showToast(result);
    }
}
