/*
 * Holds the user's base profile. Only the nickname and the phone have setters, so local edits to
 * those two can update the object in place while every other field stays as loaded.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 用户基本信息(Users/GetUserBaseInfo的data)
 */
public class BaseUserInfo implements Serializable {
    private String NickName;
    private String FaceUrl;
    private String Phone;
    private String Vcode;
    /**
     * Status flags such as this one and BankCardStatus are text, so compare them as strings.
     */
    private String Realname_Status;
    private String RealName;
    private String UserCard;
    private String BankCardStatus;
    private String BankNo;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getVcode() {
        return Vcode;
    }

    public String getRealname_Status() {
        return Realname_Status;
    }

    public String getRealName() {
        return RealName;
    }

    public String getUserCard() {
        return UserCard;
    }

    public String getBankCardStatus() {
        return BankCardStatus;
    }

    public String getBankNo() {
        return BankNo;
    }
}
