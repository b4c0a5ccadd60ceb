/*
 * Declares the base user info load, reported through UserInfoModel's listener.
 */
package com.fenvivex.caifu.HRModel.User.UserInterFace;

import com.fenvivex.caifu.HRModel.User.UserInfoModel;

public interface IUserInfoModel {
    void getBaseUserInfoData(UserInfoModel.OnLoadBaseUserInfoListener onLoadBaseUserInfoListener);
}
