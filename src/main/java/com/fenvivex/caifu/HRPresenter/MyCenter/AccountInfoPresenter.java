/*
 * Drives the account information screen and passes every result to the IAccountInfoView. It loads
 * the basic profile through UserInfoModel, fetches the risk assessment result and its page address
 * with a direct request, and starts depository activation through ToolUtils. The three methods are
 * independent; each reports back asynchronously. Only the profile load shows a loading indicator,
 * and in every flow network and parse errors are logged rather than shown.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.User.UserInfoModel;
import com.fenvivex.caifu.HRModel.User.UserInterFace.IUserInfoModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IAccountInfoView;
import com.fenvivex.caifu.bean.BaseUserInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息Presenter
 */
public class AccountInfoPresenter {
    private Context mContext;
    private IAccountInfoView iAccountInfoView;
    /**
     * Created in the constructor from the same Context and used only by loadBaseUserInfo.
     */
    private IUserInfoModel iUserInfoModel;

    public AccountInfoPresenter(Context context, IAccountInfoView iAccountInfoView) {
        mContext = context;
        this.iAccountInfoView = iAccountInfoView;
        iUserInfoModel = new UserInfoModel(context);
    }

    /**
     * 加载用户基本信息
     */
    public void loadBaseUserInfo() {
        iAccountInfoView.showLoading();
        iUserInfoModel.getBaseUserInfoData(new UserInfoModel.OnLoadBaseUserInfoListener() {
            @Override
            public void onFailure(String msg, Exception e) {
                iAccountInfoView.hideLoading();
                LogUtils.e(msg, e);
                // Only server-side failures, which arrive with a null exception, are shown to the
                // user; network and parse errors are only logged.
                if (e == null) {
                    iAccountInfoView.showMsg(msg);
                }
            }

            @Override
            public void onSuccess(BaseUserInfo baseUserInfo) {
                iAccountInfoView.hideLoading();
                // The card flag comes from the bank number: an empty string means no card is
                // bound, and any other value counts as bound and is passed on too.
                iAccountInfoView.loadData(baseUserInfo, !baseUserInfo.getBankNo().equals(""), baseUserInfo.getBankNo());
            }

            @Override
            public void onNoLogin() {
                iAccountInfoView.hideLoading();
                iAccountInfoView.goToLogin();
            }
        });
    }

    /**
     * 加载风险评估结果和评估页面地址
     */
    public void loadFengxianInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // No loading indicator is shown for this request.
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UserRiskAssInfo")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged, and the view gets no callback.
                LogUtils.e("接口异常Users/UserRiskAssInfo", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 1 is ignored and leaves the view unchanged; result and
                    // url must both be present, or the reply is treated as a parse error.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        iAccountInfoView.loadFengxianInfo(data.getString("result"), data.getString("url"));
                    }
                } catch (JSONException e) {
                    LogUtils.e("解析异常Users/UserRiskAssInfo", e);
                }
            }
        });
    }

    /**
     * 激活存管
     */
    public void activeCunGuanDo() {
        ToolUtils.activeCunGuan(mContext, new ToolUtils.OnActiveCunGuanListener() {
            @Override
            public void onSuccess(String formstr) {
                // The form string is handed to the view exactly as ToolUtils returned it.
                iAccountInfoView.loadActiveCunGuan(formstr);
            }

            @Override
            public void onFailure(String detail, Exception e) {
                LogUtils.e(detail, e);
                // As in loadBaseUserInfo, only failures without an exception reach the user.
                if (e == null) {
                    iAccountInfoView.showMsg(detail);
                }
            }
        });
    }
}
