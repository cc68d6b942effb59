/*
 * Plain data holder for a signed-in user's session id, account, nickname and avatar, with one
 * getter and setter per field and no checks; each field stays null until set.
 */
package com.renralio.voibookassistant.entity;

public class UserEntity {

    private String sessionId;
    private String account;
    private String nickname;
    private String avatar;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
