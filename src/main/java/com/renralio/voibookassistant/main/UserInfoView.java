/*
 * Lets the presenter display a fetched user and ask the screen to refetch it.
 */
package com.renralio.voibookassistant.main;

import com.renralio.voibookassistant.base.BaseMvpView;
import com.renralio.voibookassistant.entity.UserEntity;

public interface UserInfoView extends BaseMvpView {
    void showUserInfo(UserEntity entity);
    void getUserInfo();
}
