/*
 * Form POST builder that adds device and app headers and two fixed form fields to every request.
 * The constructor calls headers with an empty map so the headers exist even if the caller never
 * sets any. Later headers or params calls add entries to the map they are given before delegating,
 * so that map must be mutable.
 */
package com.fenvivex.caifu.utils;

import android.content.Context;
import android.os.Build;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

public class MyPostFormBuilder extends PostFormBuilder {
	private Context mContext;

	public MyPostFormBuilder(Context context) {
		mContext = context;
		headers(new HashMap<String, String>());
	}

	@Override
	public PostFormBuilder headers(Map<String, String> headers) {
		headers.put("DeviceID", ToolUtils.GetPhoneIME(mContext));
		// Built as versionCode_versionName_android release; for example, code 12, name 1.2.0 on
		// Android 10 gives 12_1.2.0_android 10.
		headers.put("HRVersion",ToolUtils.getVersionCode(mContext)+"_"+ToolUtils.getVersionName(mContext)+"_android "+getSystemVersion());
		headers.put("BundleID", "hurongcaifu");
		LogUtils.i("buuuuu"+getSystemVersion());
		return super.headers(headers);
	}

	@Override
	public PostFormBuilder params(Map<String, String> params) {
		params.put("fromplat", "android");
		params.put("skno", "111");
		return super.params(params);
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
}
