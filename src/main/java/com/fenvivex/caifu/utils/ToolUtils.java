/*
 * Gathers static helpers around one private preferences file. Server addresses are built from a
 * system property or saved config, and pages are started through one helper that adds the new-task
 * flag for non-activity contexts. API calls are form POSTs whose JSON replies must have status 1
 * before the success callbacks run. The custody (存管) checks lead into two-button dialogs for
 * activation, card binding or opening an account. The rest are device queries, a double-tap guard
 * and money and date formatting. hurongConfig stays null until startup loads it, and the URL
 * helpers fall back when it is null.
 */
package com.fenvivex.caifu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.HRModel.MyCenter.RegModel;
import com.fenvivex.caifu.HRPresenter.TouZi.FiveSafeDlgAdapter;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.HurongConfig;
import com.fenvivex.caifu.tools.Myloading;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * 工具类：本地配置、服务器地址、页面跳转、公共接口（登录、存管、广告、字典）和格式化
 */
public class ToolUtils {
    // 启动时加载的APP配置
    public static HurongConfig hurongConfig;
    // 本次启动是否还要显示引导图
    public static boolean isShowGupic;
    // 本次运行中登录得到的secretId，为空表示需要返回登录
    public static String SecretId = "";

    /**
     * Every read and write below goes to this one private preferences file.
     */
    private static final String CONFIG_NAME = "hurong_config";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    // 每个控件上一次点击的时间
    private static Map<View, Long> clickTimes = new WeakHashMap<>();

    /********************** 服务器地址 **********************/

    private static String getServer() {
        // The server root comes from a JVM system property, with a built-in default when it is
        // unset; the config and API URL getters build on it.
        return System.getProperty("caifu.server", "http://127.0.0.1:8090");
    }

    public static String getAppConfigUrl() {
        return getServer() + "/config/app.json";
    }

    public static String getOrgUrl_CF() {
        return getServer() + "/config/org.json";
    }

    /**
     * 接口地址，以 "/api/" 结尾；APP配置加载前用默认服务器
     */
    public static String getApiUrl(Context context) {
        // Once startup saves G_APIURL that value wins. Before then the default server plus "/api/"
        // is used, so very early requests go to the default server.
        return ReadConfigStringData(context, Constants.G_APIURL, getServer() + "/api/");
    }

    public static String getFullApiUrl(Context context, String path) {
        // The path is appended directly after the trailing slash of the API root, so paths such as
        // "Users/CheckLogin" are written without a leading slash.
        return getApiUrl(context) + path;
    }

    /**
     * WebView要加载的地址：完整地址原样返回，相对地址补上H5域名
     */
    public static String getFianlUrl(String url) {
        // Null becomes empty. Empty strings, strings containing a colon (taken as already carrying
        // a scheme, e.g. "tel:1") and any URL while the config is unloaded come back unchanged.
        if (url == null) {
            return "";
        }
        if (url.equals("") || url.contains(":") || hurongConfig == null) {
            return url;
        }
        // Joins with exactly one slash: "news/1" becomes the H5 domain plus "/news/1", while
        // "/news/1" just gets the domain prepended.
        return hurongConfig.getH5domain() + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * 带 hurong 接口的WebView只加载本应用的页面（H5域名或接口服务器下的地址，相对地址按 getFianlUrl 补全）；
     * 其他链接交给系统浏览器打开并返回 true，返回 false 时由调用方在WebView中加载
     */
    public static boolean openOutsideLink(Context context, String url) {
        // Relative URLs are completed first, so their site is the H5 domain and they stay in the
        // WebView.
        Uri uri = Uri.parse(getFianlUrl(url));
        // The site is scheme plus authority plus a trailing slash, so a host that only shares a
        // prefix with a configured host (the domain followed by more letters) does not match.
        String site = uri.getScheme() + "://" + uri.getAuthority() + "/";
        // Appending "/" lets a configured root without a path still start with the site. A match
        // on the API server or the H5 domain keeps the page in the WebView.
        if ((getApiUrl(context) + "/").startsWith(site)
                || hurongConfig != null && (hurongConfig.getH5domain() + "/").startsWith(site)) {
            return false;
        }
        try {
            // Any other URL goes to an external app. When no app can handle it, the exception is
            // swallowed and true is still returned, so the WebView does not load it either.
            startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // 没有能打开该链接的应用
        }
        return true;
    }

    /********************** 本地配置 **********************/

    private static SharedPreferences getConfig(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String ReadConfigStringData(Context context, String key, String defValue) {
        return getConfig(context).getString(key, defValue);
    }

    public static boolean ReadConfigBooleanData(Context context, String key, boolean defValue) {
        return getConfig(context).getBoolean(key, defValue);
    }

    public static void WriteConfigData(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but reads see the new value at once.
        getConfig(context).edit().putString(key, value).apply();
    }

    public static void WriteConfigData(Context context, String key, boolean value) {
        getConfig(context).edit().putBoolean(key, value).apply();
    }

    public static String getSecretId(Context context) {
        // An empty string means no saved login; CheckLogin relies on this to skip the network
        // call.
        return ReadConfigStringData(context, Constants.SERCETID, "");
    }

    public static void SetWxAppId(Context context, String appId) {
        WriteConfigData(context, "WX_APPID", appId);
    }

    public static void SetWxAppSecretId(Context context, String appSecretId) {
        WriteConfigData(context, "WX_APPSECRETID", appSecretId);
    }

    /**
     * 用户关闭的一级公告，",id1,id2" 形式
     */
    public static String getClosedYiJiGongGaoId(Context context) {
        return ReadConfigStringData(context, "CLOSEDYIJIGONGGAOID", "");
    }

    public static void setClosedYiJiGongGaoId(Context context, String ids) {
        WriteConfigData(context, "CLOSEDYIJIGONGGAOID", ids);
    }

    /**
     * 分享提示是否已经显示过
     */
    public static boolean getShare_tishi(Context context) {
        return ReadConfigBooleanData(context, "SHARE_TISHI", false);
    }

    public static void setShare_tishi(Context context) {
        // Only ever sets the flag to true; no method here clears it.
        WriteConfigData(context, "SHARE_TISHI", true);
    }

    /**
     * 用户是否关闭了手势密码
     */
    public static boolean isCloseSsPwd(Context context) {
        return ReadConfigBooleanData(context, Constants.ISCLOSESSPWD, false);
    }

    /**
     * 把登录的secretId同步到WebView的Cookie中
     */
    public static void syncCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The same secretId cookie with path / is set on the API address and, when one is saved,
        // on the H5 domain, so pages from either host send it.
        String cookie = "secretId=" + getSecretId(context) + "; path=/";
        cookieManager.setCookie(getApiUrl(context), cookie);
        // Read from preferences rather than hurongConfig, so it does not depend on the config
        // object being loaded.
        String h5domain = ReadConfigStringData(context, Constants.G_H5DOMAIN, "");
        if (!h5domain.equals("")) {
            cookieManager.setCookie(h5domain, cookie);
        }
        // Lollipop and later persist cookies with flush; older versions need CookieSyncManager,
        // which is created here if needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /********************** 页面跳转 **********************/

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK makes
        // the platform throw, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开H5页面；地址为空时不打开
     */
    public static void loadWeb(Context context, String url) {
        // Null or empty URLs return silently, which also covers GoToActivity when a non-numeric
        // code comes with no parameter.
        if (url == null || url.equals("")) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("DETAILURL", url);
        // The source type and ad id extras are always empty strings when started from here.
        intent.putExtra("LAIYUANTYPE", "");
        intent.putExtra("FULLADID", "");
        startActivity(context, intent);
    }

    /**
     * 交易完成后打开结果页：标题固定为 title，地址带上订单/标的编号 bid
     */
    public static void loadWebByType(Context context, String url, String title, String bid) {
        Intent intent = new Intent(context, WebViewRigActivity.class);
        // The separator depends on an existing query: "r.html" gives "r.html?bid=7" and
        // "r.html?a=1" gives "r.html?a=1&bid=7". bid is appended as given, without URL encoding.
        intent.putExtra("DETAILURL", url + (url.contains("?") ? "&" : "?") + "bid=" + bid);
        intent.putExtra("TITLE", title);
        startActivity(context, intent);
    }

    /**
     * 打开配置项/广告指向的页面：tz_code 为数字时按 HuRongJavaScriptInterface.onAndroid 的编号打开原生页面（param 非空时作参数），
     * 否则 param（或 param.h5url）为H5地址
     */
    public static void GoToActivity(Context context, NewFrameInfo frameInfo) {
        // A null code becomes empty and surrounding spaces are trimmed, so " 12 " is handled as
        // code 12.
        String code = frameInfo.getTz_code() == null ? "" : frameInfo.getTz_code().trim();
        Object param = frameInfo.getParam();
        // A map-shaped param is reduced to its h5url entry; a map without that key behaves like no
        // param.
        if (param instanceof Map) {
            param = ((Map) param).get("h5url");
        }
        String paramStr = param == null ? "" : param.toString();
        // Only all-digit codes open native pages; an empty code fails the match and falls through
        // to loadWeb.
        if (code.matches("\\d+")) {
            HuRongJavaScriptInterface huRongJavaScriptInterface = new HuRongJavaScriptInterface(context);
            if (paramStr.equals("")) {
                huRongJavaScriptInterface.onAndroid(Integer.parseInt(code));
            } else {
                huRongJavaScriptInterface.onAndroid(Integer.parseInt(code), paramStr);
            }
        } else {
            loadWeb(context, paramStr);
        }
    }

    /**
     * 去登录，登录成功后打开 gotoName 指定的页面（带上 bundle）；gotoName 为空时回到我的页面。
     * canGoBack 为 false 时当前页面关闭
     */
    public static void GoToLoginStyle(Activity activity, String gotoName, Bundle bundle, boolean canGoBack) {
        Intent intent = new Intent(activity, FLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Extras from the bundle are copied first, so FROMNAME put afterwards overrides a
        // same-named key in the bundle.
        intent.putExtra("FROMNAME", gotoName);
        activity.startActivity(intent);
        // Finishing after startActivity removes the current page from the back stack, so leaving
        // the login page does not return to it.
        if (!canGoBack) {
            activity.finish();
        }
    }

    /**
     * 拨打客服电话；eventId 非空时记录统计事件
     */
    public static void CallKefu(Context context, String eventId) {
        // eventId must not be null, since equals is called on it; an empty id skips analytics.
        if (!eventId.equals("")) {
            MobclickAgent.onEvent(context, eventId);
        }
        String tel = ReadConfigStringData(context, Constants.KEFU_PHONE, "");
        // ACTION_DIAL only opens the dialer with the number filled in; with no saved number it
        // opens with an empty number.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * 存管页面，formdata 为提交给存管的表单
     */
    public static void goToXWCG(Context context, String formdata) {
        Intent intent = new Intent(context, XWCGWebAcitvity.class);
        intent.putExtra("FORMDATA", formdata);
        startActivity(context, intent);
    }

    /**
     * 开通存管，已知的姓名、身份证号、银行卡号先填好
     */
    public static void startOpenCunguan(Context context, String realName, String idCard, String bankNo) {
        Intent intent = new Intent(context, OpenCunguanActivity.class);
        intent.putExtra("REALNAME", realName);
        intent.putExtra("IDCARD", idCard);
        intent.putExtra("BANKNO", bankNo);
        startActivity(context, intent);
    }

    /********************** 公共接口 **********************/

    private static void post(Context context, String path, Map<String, String> params, StringCallback callback) {
        // Every API call goes through here: the relative path is resolved against the current API
        // root and sent with the given params map.
        new MyPostFormBuilder(context).url(getFullApiUrl(context, path)).params(params).build().execute(callback);
    }

    private static Map<String, String> userParams(Context context) {
        // Returns a fresh mutable map each time, so callers can add their own keys without
        // affecting other requests.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", getSecretId(context));
        return params;
    }

    /**
     * 是否登录：没有secretId直接返回未登录，否则问服务器
     */
    public static void CheckLogin(Context context, final CheckLoginListener checkLoginListener) {
        // With no saved secretId this answers false at once, without a request. Otherwise one
        // loginstate call follows, and it is true only when status is 1.
        if (getSecretId(context).equals("")) {
            checkLoginListener.loginstate(false);
            return;
        }
        post(context, "Users/CheckLogin", userParams(context), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                checkLoginListener.loginstate(false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A missing or non-integer status throws here and is reported as not logged
                    // in.
                    checkLoginListener.loginstate(new JSONObject(response).getInt("status") == 1);
                } catch (Exception e) {
                    checkLoginListener.loginstate(false);
                }
            }
        });
    }

    /**
     * 客服中心地址（字典 kefu_center）
     */
    public static void getKeFUCenter(Context context, final OnGetKeFuCenterListener onGetKeFuCenterListener) {
        // Failures are only logged, so the listener gets no call at all when the dictionary lookup
        // fails.
        getDictionaryBycode(context, "kefu_center", new OnLoadDicitonaryListener() {
            @Override
            public void onSuccess(String title, String value) {
                onGetKeFuCenterListener.onSuccess(value);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }
        });
    }

    /**
     * 存管状态：1（已开户）和2（已开通）为已开通；其它状态在 isShowDialog 时提示去开通、激活或绑卡。
     * isShowLoading 时查询期间显示加载框
     */
    public static void checkCunGuan(final Context context, boolean isShowLoading, final boolean isShowDialog, final onCheckCunGuanListener listener) {
        // The loading dialog is shown before the request and dismissed first in each callback,
        // before any listener runs.
        final Dialog loading = isShowLoading ? new Myloading(context) : null;
        if (loading != null) {
            loading.show();
        }
        post(context, "Users/QueryUserXWCG_status", userParams(context), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
                listener.onFailure("网络异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
                int state;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        // A failed status with code 1001 is reported as not logged in. Other codes
                        // pass the server's detail text as both the message and the exception.
                        if (jsonObject.getInt("code") == 1001) {
                            listener.onNoLogin();
                        } else {
                            listener.onFailure(jsonObject.getString("detail"), new Exception(jsonObject.getString("detail")));
                        }
                        return;
                    }
                    state = jsonObject.getJSONObject("data").getInt("XWCG_status");
                } catch (Exception e) {
                    listener.onFailure("数据处理异常", e);
                    return;
                }
                // States 1 and 2 count as opened. Other states call no listener method: with
                // isShowDialog a prompt appears, and without it nothing happens, so callers get no
                // callback in that case.
                if (state == 1 || state == 2) {
                    listener.onSuccessOpen();
                } else if (isShowDialog) {
                    showCunGuanByState(context, state);
                }
            }
        });
    }

    /**
     * Picks the prompt by state: 0 offers activation, which fetches a form and opens the custody
     * page; 3 offers card binding; any other state opens account setup with empty prefilled
     * fields.
     */
    private static void showCunGuanByState(final Context context, int state) {
        if (state == 0) {
            ShowCunGuanDialog(context, "立即激活", new OnClickChangeDialogListener() {
                @Override
                public void leftclick() {
                }

                @Override
                public void rigclick() {
                    activeCunGuan(context, new OnActiveCunGuanListener() {
                        @Override
                        public void onSuccess(String formstr) {
                            goToXWCG(context, formstr);
                        }

                        @Override
                        public void onFailure(String msg, Exception e) {
                            LogUtils.e(msg, e);
                        }
                    });
                }
            });
        } else if (state == 3) {
            // The bind dialog puts its action button on the left, so binding is wired to leftclick
            // here, while the other two cases act in rigclick.
            ShowBindBankDialog(context, new OnClickChangeDialogListener() {
                @Override
                public void leftclick() {
                    bindBankCard(context);
                }

                @Override
                public void rigclick() {
                }
            });
        } else {
            ShowCunGuanDialog(context, "立即开通", new OnClickChangeDialogListener() {
                @Override
                public void leftclick() {
                }

                @Override
                public void rigclick() {
                    startOpenCunguan(context, "", "", "");
                }
            });
        }
    }

    /**
     * 授权状态：已授权 onOpen，未授权 onClose
     */
    public static void CheckShouquan(Context context, final OnCheckShouQuanListener listener) {
        // Uses the same status query as checkCunGuan but reads data.authorized. Network errors,
        // parse errors and failed statuses other than 1001 are only logged or ignored, and the
        // listener is not called.
        post(context, "Users/QueryUserXWCG_status", userParams(context), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("网络异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        if (jsonObject.getJSONObject("data").getBoolean("authorized")) {
                            listener.onOpen();
                        } else {
                            listener.onClose();
                        }
                    } else if (jsonObject.getInt("code") == 1001) {
                        listener.onNoLogin();
                    }
                } catch (Exception e) {
                    LogUtils.e("数据处理异常", e);
                }
            }
        });
    }

    /**
     * 激活存管：得到存管表单
     */
    public static void activeCunGuan(Context context, final OnActiveCunGuanListener listener) {
        // Both outcomes are forwarded, and the form string goes back to the caller instead of
        // opening the custody page here.
        post(context, "Users/UserActive", userParams(context), new FormCallback() {
            @Override
            void onForm(String formstr) {
                listener.onSuccess(formstr);
            }

            @Override
            void onFail(String msg, Exception e) {
                listener.onFailure(msg, e);
            }
        });
    }

    /**
     * 存管账户绑定银行卡：得到存管表单后打开存管页面
     */
    public static void bindBankCard(final Context context) {
        // Failure is only logged; on success the custody page opens directly with the returned
        // form.
        post(context, "Users/BindBankCard", userParams(context), new FormCallback() {
            @Override
            void onForm(String formstr) {
                goToXWCG(context, formstr);
            }

            @Override
            void onFail(String msg, Exception e) {
                LogUtils.e(msg, e);
            }
        });
    }

    /**
     * 返回 data.formstr（存管表单）的接口
     */
    private abstract static class FormCallback extends StringCallback {
        /**
         * Subclasses get exactly one of onForm or onFail per response or error.
         */
        abstract void onForm(String formstr);

        abstract void onFail(String msg, Exception e);

        @Override
        public void onError(Call call, Exception e, int id) {
            onFail("网络异常", e);
        }

        @Override
        public void onResponse(String response, int id) {
            String formstr;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any status other than 1 fails with the server's detail. A missing detail key
                // throws inside the try and is reported as a data error instead.
                if (jsonObject.getInt("status") != 1) {
                    onFail(jsonObject.getString("detail"), new Exception(jsonObject.getString("detail")));
                    return;
                }
                formstr = jsonObject.getJSONObject("data").getString("formstr");
            } catch (Exception e) {
                onFail("数据处理异常", e);
                return;
            }
            // onForm is called outside the try, so an exception thrown by the subclass does not
            // turn into a second onFail call.
            onForm(formstr);
        }
    }

    /**
     * 广告/内容列表
     */
    public static void getAdverContent(Context context, String code, final OnLoadAdverContetListener listener) {
        Map<String, String> params = userParams(context);
        params.put("code", code);
        post(context, "Activity/GetAdverContent", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("网络异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                List<AdverContentInfo> adverContentInfos;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        listener.onFailure(jsonObject.getString("detail"), new Exception(jsonObject.getString("detail")));
                        return;
                    }
                    // The data array is turned back into text and mapped by Gson into a list of
                    // AdverContentInfo; a data value that is not an array fails as a data error.
                    adverContentInfos = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<List<AdverContentInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    listener.onFailure("数据处理异常", e);
                    return;
                }
                // Called outside the try, so an exception thrown by the listener is not reported
                // as a data error.
                listener.onSuccess(adverContentInfos);
            }
        });
    }

    /**
     * 字典项：onSuccess(标题, 值)
     */
    public static void getDictionaryBycode(Context context, String code, final OnLoadDicitonaryListener listener) {
        // Unlike the other calls here, this one sends no secretId, only the code.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        post(context, "Dictionary/GetDictionaryByCode", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("网络异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                String title, value;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        listener.onFailure(jsonObject.getString("detail"), new Exception(jsonObject.getString("detail")));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Both Title and Value are required; a missing key fails the whole lookup.
                    title = data.getString("Title");
                    value = data.getString("Value");
                } catch (Exception e) {
                    listener.onFailure("数据处理异常", e);
                    return;
                }
                listener.onSuccess(title, value);
            }
        });
    }

    /**
     * 发送短信/语音验证码（同 RegModel.SendSMSCode）
     */
    public static void SendSMSCode(Context context, String phone, String type, String smstoken, String cardNo, String voiceType, onSendSMSCodeListener listener) {
        // Resolves the SMS path against the current API root and hands everything else to RegModel
        // unchanged.
        new RegModel(context).SendSMSCode(getFullApiUrl(context, "SMS/SendSMSCode"), phone, type, smstoken, cardNo, voiceType, listener);
    }

    /**
     * 记录用户进入的页面，不关心结果
     */
    public static void WirterLog(Context context, String page, String extra) {
        Map<String, String> params = userParams(context);
        params.put("page", page);
        params.put("extra", extra);
        post(context, "LogAction/AddLogAction", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("WirterLog", e);
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * 全屏广告：有广告时显示，关闭后 closeClick；没有广告或加载失败时 noAdMsg。两者必有且只有一个回调
     */
    public static void GetFullScreenAdvertContent(final Context context, String pageCode, String type, String bid, final onFullScColseListener listener) {
        Map<String, String> params = userParams(context);
        params.put("pageCode", pageCode);
        params.put("type", type);
        params.put("bid", bid);
        post(context, "Activity/GetFullScreenAdvertContent", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors, failed statuses and unparsable data all end in noAdMsg, so the
                // caller can continue its flow without an ad.
                listener.noAdMsg();
            }

            @Override
            public void onResponse(String response, int id) {
                AdverContentInfo adverContentInfo;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        listener.noAdMsg();
                        return;
                    }
                    adverContentInfo = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), AdverContentInfo.class);
                } catch (Exception e) {
                    listener.noAdMsg();
                    return;
                }
                // context must be an Activity for this cast. If it is finishing when the reply
                // arrives, no dialog is shown and noAdMsg is sent instead.
                if (((Activity) context).isFinishing()) {
                    listener.noAdMsg();
                } else {
                    showFullScreenAd(context, adverContentInfo, listener);
                }
            }
        });
    }

    /**
     * Called only after the reply has parsed and the activity is not finishing.
     */
    private static void showFullScreenAd(final Context context, final AdverContentInfo adverContentInfo, final onFullScColseListener listener) {
        // A translucent, title-less theme lets the ad image cover the whole screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.f_dlg_fullscreen_ad);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.fullad_iv);
        // Glide gets the application context, so the image load is tied to the application
        // lifecycle rather than to this activity's.
        Glide.with(context.getApplicationContext()).load(adverContentInfo.getCPic()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires closeClick before the target page is opened.
                dialog.dismiss();
                NewFrameInfo newFrameInfo = new NewFrameInfo();
                newFrameInfo.setTz_code(adverContentInfo.getTz_code());
                newFrameInfo.setParam(adverContentInfo.getParam());
                GoToActivity(context, newFrameInfo);
            }
        });
        dialog.findViewById(R.id.fullad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every way of closing, whether image tap, close button or back key, goes through this
        // listener, so closeClick fires once per shown ad.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.closeClick();
            }
        });
        dialog.show();
    }

    /********************** 对话框 **********************/

    /**
     * 两个按钮的对话框（宽280dp）：左边按钮 leftclick，右边按钮 rigclick，点击后关闭
     */
    public static void ShowChangeDialog(Context context, String msg, String lefttxt, String rigtxt,
                                        final BaseActivity.OnClickChangeDialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The back key and outside taps close the dialog without calling either listener method.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is customised after show(), and the views below are looked up in the custom
        // layout set just before them.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dipToPx(context, 280);
        window.setAttributes(params);
        window.setContentView(R.layout.f_dlg_change);
        // A plain ColorDrawable has colour 0, so the default dialog frame is transparent and only
        // the custom layout shows.
        window.setBackgroundDrawable(new ColorDrawable());
        ((TextView) window.findViewById(R.id.dlg_change_msg)).setText(msg);
        TextView leftBtn = (TextView) window.findViewById(R.id.dlg_change_left);
        TextView rigBtn = (TextView) window.findViewById(R.id.dlg_change_rig);
        leftBtn.setText(lefttxt);
        rigBtn.setText(rigtxt);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before calling its listener, so the listener can open
                // another dialog or page.
                dialog.dismiss();
                listener.leftclick();
            }
        });
        rigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.rigclick();
            }
        });
    }

    /**
     * 存管提示：取消 leftclick，rigtxt（立即开通/立即激活）rigclick
     */
    public static void ShowCunGuanDialog(Context context, String rigtxt, OnClickChangeDialogListener listener) {
        // The message reuses the button text without "立即", so "立即激活" gives "为保障您的资金安全，请先激活银行存管账户".
        ShowChangeDialog(context, "为保障您的资金安全，请先" + rigtxt.replace("立即", "") + "银行存管账户", "取消", rigtxt, listener);
    }

    /**
     * 绑卡提示：立即绑卡 leftclick，取消 rigclick
     */
    public static void ShowBindBankDialog(Context context, OnClickChangeDialogListener listener) {
        ShowChangeDialog(context, "您的存管账户还未绑定银行卡，请先绑定银行卡", "立即绑卡", "取消", listener);
    }

    /**
     * 授权提示：立即授权 onClick
     */
    public static void ShowOpenShouQuan(Context context, final OnShouQuanClickListener listener) {
        // Only the right button does anything; the left one just closes the dialog.
        ShowChangeDialog(context, "您还未开通存管授权，授权后才能进行投资和转让", "取消", "立即授权", new BaseActivity.OnClickChangeDialogListener() {
            @Override
            public void leftclick() {
            }

            @Override
            public void rigclick() {
                listener.onClick();
            }
        });
    }

    /**
     * 五项安全：图片可左右滑动，按钮打开对应链接
     */
    public static void showFiveSafe(Context context, ArrayList<Map<String, String>> datas) {
        // Unlike ShowChangeDialog, no width is set here and the cancel behaviour keeps the dialog
        // defaults.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.f_dlg_five_safe);
        window.setBackgroundDrawable(new ColorDrawable());
        ViewPager viewPager = (ViewPager) window.findViewById(R.id.five_safe_vp);
        // The adapter gets the ViewPager itself along with the data list.
        viewPager.setAdapter(new FiveSafeDlgAdapter(context, datas, viewPager));
        window.findViewById(R.id.five_safe_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /********************** 设备 **********************/

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        // Same rounding in reverse: 5 px at density 1.5 is 3.33 + 0.5, which truncates to 3 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            // Any lookup failure gives 0 here and "0.0" in getVersionName, so version checks get a
            // value instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0.0";
        }
    }

    /**
     * 设备号（ANDROID_ID），取不到时为空字符串
     */
    public static String GetPhoneIME(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID becomes an empty string.
        return id == null ? "" : id;
    }

    /**
     * 本机IPv4地址，没有时为空字符串
     */
    public static String getPhoneIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface order, skipping IPv6. Any
            // exception, including a null interface enumeration, yields the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap getDiskBitmap(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 双击保护：同一个控件1秒内的再次点击返回 false
     */
    public static boolean isCanExu(View view) {
        // elapsedRealtime is used so that changes to the wall clock do not affect the interval.
        long now = SystemClock.elapsedRealtime();
        Long last = clickTimes.get(view);
        // The time is stored even for rejected clicks, so each tap restarts the window. Taps at 0,
        // 600 and 1300 ms give true, false, false, because 1300 − 600 < 1000.
        clickTimes.put(view, now);
        return last == null || now - last >= 1000;
    }

    /********************** 格式化 **********************/

    /**
     * 手势密码上传前的转换（MD5）
     */
    public static String getSspwd(String gestureCode) {
        try {
            // The MD5 digest of the UTF-8 bytes is written as 32 lowercase hex digits. b & 0xff
            // turns the signed byte into 0–255 so that %02x prints two digits, e.g. byte -1 as ff.
            byte[] digest = MessageDigest.getInstance("MD5").digest(gestureCode.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked; a null gestureCode also fails and is
            // rethrown wrapped.
            throw new RuntimeException(e);
        }
    }

    /**
     * 手机号中间四位显示为 ****
     */
    public static String getJiaMiPhone(String phone) {
        // Null and strings shorter than 11 characters come back unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Characters 4 to 7 are replaced, so "12345678901" gives "123****8901"; anything after the
        // 11th character is kept.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getWeekOfDate(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus one.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String datechange(Date date, String pattern) {
        // A new formatter is made on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static boolean validate(String regex, String value) {
        // matches needs the whole string to fit the regex; null gives false instead of throwing.
        return value != null && value.matches(regex);
    }

    /**
     * 解析失败时返回空对象
     */
    public static JSONObject string2JSON(String str) {
        try {
            // Null or malformed input gives an empty object, so callers can use opt getters
            // without a null check.
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 金额以万为单位（最多两位小数）：50000 -> "5万元"，500 -> "500元"
     */
    public static String numToWan(String amount) {
        try {
            BigDecimal money = new BigDecimal(amount);
            // At or above 10000 the amount is divided with HALF_UP to two places, then trailing
            // zeros are dropped: 12345 gives "1.23万元" and 15000 gives "1.5万元".
            if (money.compareTo(new BigDecimal(10000)) >= 0) {
                // toPlainString avoids scientific notation after stripping: 100000 / 10000 = 10.00
                // strips to 1E+1, which prints as "10".
                return money.divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万元";
            }
            return money.stripTrailingZeros().toPlainString() + "元";
        } catch (Exception e) {
            // Input that cannot be parsed is echoed with the unit, so "abc" gives "abc元".
            return amount + "元";
        }
    }

    private static String format(BigDecimal money, String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125 formats as 0.13 rather than
        // 0.12.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(money);
    }

    /**
     * 千分位、两位小数：1234.5 -> "1,234.50"
     */
    public static String SetMoneyType(String money) {
        try {
            // Null, blank or non-numeric input gives "0.00"; spaces around the number are ignored.
            return format(new BigDecimal(money.trim()), "#,##0.00");
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String SetDoubleMoneyType(String money) {
        try {
            // Values go through double, so digits beyond its precision are lost. "NaN" and
            // "Infinity" parse as doubles but fail in BigDecimal and give "0.00".
            return format(BigDecimal.valueOf(Double.parseDouble(money.trim())), "#,##0.00");
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 千分位整数：1000 -> "1,000"
     */
    public static String SetMoneyInteger(String money) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            // DOWN truncates toward zero: 1999.9 gives "1,999" and -1.5 gives "-1".
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            return decimalFormat.format(new BigDecimal(money.trim()));
        } catch (Exception e) {
            // Unlike the decimal formatters, a failure here returns the input unchanged, including
            // null.
            return money;
        }
    }

    /**
     * 去掉利率末尾的0："8.00" -> "8"，"8.50" -> "8.5"
     */
    public static String SetInteger(String rate) {
        try {
            // toPlainString keeps "100" as "100", even though stripping turns it into 1E+2.
            return new BigDecimal(rate.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return rate;
        }
    }

    /**
     * 两位小数："12" -> "12.00"
     */
    public static String setNum2Double(String num) {
        try {
            // This pattern has no grouping separator, so 1234.5 gives "1234.50".
            return format(new BigDecimal(num.trim()), "0.00");
        } catch (Exception e) {
            return "0.00";
        }
    }

    /********************** 回调 **********************/

    public interface CheckLoginListener {
        void loginstate(boolean isLoginSuc);
    }

    public interface OnLoadAdverContetListener {
        void onSuccess(List<AdverContentInfo> adverContentInfos);

        void onFailure(String msg, Exception e);
    }

    public interface OnLoadDicitonaryListener {
        void onSuccess(String title, String value);

        void onFailure(String msg, Exception e);
    }

    public interface OnGetKeFuCenterListener {
        void onSuccess(String url);
    }

    public interface onCheckCunGuanListener {
        void onSuccessOpen();

        void onNoLogin();

        void onFailure(String msg, Exception e);
    }

    public interface OnCheckShouQuanListener {
        void onOpen();

        void onClose();

        void onNoLogin();
    }

    public interface OnShouQuanClickListener {
        void onClick();
    }

    /**
     * Extends the BaseActivity listener so that the custody prompts can be passed straight to
     * ShowChangeDialog.
     */
    public interface OnClickChangeDialogListener extends BaseActivity.OnClickChangeDialogListener {
    }

    public interface OnActiveCunGuanListener {
        void onSuccess(String formstr);

        void onFailure(String msg, Exception e);
    }

    public interface onFullScColseListener {
        void closeClick();

        void noAdMsg();
    }

    /**
     * Extends RegModel's callback, so SendSMSCode can pass it straight to RegModel.SendSMSCode.
     */
    public interface onSendSMSCodeListener extends RegModel.onSendSMSCodeListener {
    }
}
