/*
 * Pass-through screen for push payloads: it reads the "code" and "params" extras, hands them to
 * HuRongJavaScriptInterface.onAndroid, and finishes at once.
 */
package com.fenvivex.caifu.base;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.LogUtils;

public class PushActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.f_push_activity;
    }

    @Override
    protected void initValues() {
        String code = getIntent().getStringExtra("code");
        String params = getIntent().getStringExtra("params");
        LogUtils.i("PushActivity   code=" + code + "   params=" + params);
        HuRongJavaScriptInterface huRongJavaScriptInterface = new HuRongJavaScriptInterface(this);
        // Non-empty params select the two-argument onAndroid; a null or empty value uses the
        // code-only overload.
        if (params != null && !params.equals("")) {
            // code must be an integer string; a missing or non-numeric code makes Integer.parseInt
            // throw before finish runs.
            huRongJavaScriptInterface.onAndroid(Integer.parseInt(code), params);
        } else {
            huRongJavaScriptInterface.onAndroid(Integer.parseInt(code));
        }
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
