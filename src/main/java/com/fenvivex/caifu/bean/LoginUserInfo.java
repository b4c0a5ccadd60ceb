/*
 * Holds the login details shown locally. All three fields start as empty strings, so a fresh
 * object shows nothing and getters return "" rather than null. The setters accept any value, null
 * included, and that value replaces the default.
 */
package com.fenvivex.caifu.bean;

/**
 * 登录页显示的本地用户信息：头像、昵称、上次登录的账号
 */
public class LoginUserInfo {
    private String userFaceUrl = "";
    private String username = "";
    private String userAccount = "";

    public String getUserFaceUrl() {
        return userFaceUrl;
    }

    public void setUserFaceUrl(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
