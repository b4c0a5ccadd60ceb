/*
 * Talks to the server directly through MyPostFormBuilder: loadData posts bidId and a page to fetch
 * one investment's transfer listings, and revokeTransferDo posts bidId and transferBorrowId to
 * cancel one listing and show the returned amounts. Both add secretId from ToolUtils, show loading
 * first and hide it on either HTTP outcome. Replies share one envelope: status 1 carries data,
 * status 0 with code 1001 sends the view to login, and anything else shows detail.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IZRSaleListView;
import com.fenvivex.caifu.bean.MyguapaiListInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的挂牌：读取一笔投资的转让挂牌列表，撤销一个挂牌。
 */
public class ZRSaleListPresenter {
    private Context mContext;
    private IZRSaleListView izrSaleListView;

    public ZRSaleListPresenter(Context context, IZRSaleListView izrSaleListView) {
        this.mContext = context;
        this.izrSaleListView = izrSaleListView;
    }

    /**
     * @param bid  投资记录 ID
     * @param type 1 刷新（替换列表）
     */
    public void loadData(String url, String bid, int page, final int type) {
        izrSaleListView.showLoading();
        // Every value is a string; page is converted with "" + page, and the page size is fixed at
        // 20.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bidId", bid);
        params.put("pageIndex", "" + page);
        params.put("pageSize", "20");
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("MyguapaiList接口异常", e);
                izrSaleListView.hideLoading();
                // Only a timeout, detected by text in the exception message, is shown; other
                // transport errors are logged only.
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    izrSaleListView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("MyguapaiList " + response);
                izrSaleListView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when status, detail or code is
                    // missing, so all three must be present even on success; the catch below then
                    // only logs, and the view gets neither data nor a message.
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        // data must be a JSON array; the anonymous TypeToken carries the
                        // List<MyguapaiListInfo> element type, which Gson cannot get from a raw
                        // class.
                        List<MyguapaiListInfo> myguapaiListInfos = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<MyguapaiListInfo>>() {}.getType());
                        // type is passed through untouched so the view decides whether to replace
                        // (1) or otherwise merge the list.
                        izrSaleListView.loadData(myguapaiListInfos, type);
                    } else if (status == 0 && code == 1001) {//未登陆
                        izrSaleListView.gotoLogin();
                    } else {
                        izrSaleListView.showMsg(detail);
                    }
                } catch (JSONException e) {
                    LogUtils.e("MyguapaiList解析异常", e);
                }
            }
        });
    }

    /**
     * 撤销挂牌，成功后展示撤销本金、已转让本金、转让总额与服务费。
     */
    public void revokeTransferDo(String url, String bid, String transferBorrowId) {
        izrSaleListView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bidId", bid);
        params.put("transferBorrowId", transferBorrowId);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("RevokeTransferDo接口异常", e);
                izrSaleListView.hideLoading();
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    izrSaleListView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("RevokeTransferDo " + response);
                izrSaleListView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        // data must be an object holding all four fields below; a missing one
                        // raises JSONException, which is only logged.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The four values reach the view as strings, in the order revokeAmount,
                        // transferAmount, transferPrice, fee.
                        izrSaleListView.showData(data.getString("revokeAmount"), data.getString("transferAmount"),
                                data.getString("transferPrice"), data.getString("fee"));
                    } else if (status == 0 && code == 1001) {//未登陆
                        izrSaleListView.gotoLogin();
                    } else {
                        izrSaleListView.showMsg(detail);
                    }
                } catch (JSONException e) {
                    LogUtils.e("RevokeTransferDo解析异常", e);
                }
            }
        });
    }
}
