/*
 * Checks a phone number and its SMS code and reports through CheckYzmModel's listener.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.CheckYzmModel;

/**
 * 校验短信验证码
 */
public interface ICheckYzmModel {
    void checkYzmCode(String phone, String code, CheckYzmModel.onCheckYzmCodeListener onCheckYzmCodeListener);
}
