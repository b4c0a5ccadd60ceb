/*
 * Loads one page of recharge or withdrawal records for the record list screen. It picks the
 * endpoint from pagetype and asks CZTXJiLuModel for the page. It then drives the view's loading
 * indicator, empty-state view and list. loadtype is handed back to the view with the data, which
 * lets it choose between replacing and appending.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.CZTXJiLuModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICZTXJiLuModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICZTXJiluView;
import com.fenvivex.caifu.bean.CZTXInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.List;

/**
 * 充值/提现记录Presenter。pagetype 1 取充值记录，其他取提现记录。
 */
public class CZTXJiLuPresenter {
    private Context mContext;
    private ICZTXJiluView icztxJiluView;
    private ICZTXJiLuModel icztxJiLuModel;

    public CZTXJiLuPresenter(Context context, ICZTXJiluView icztxJiluView) {
        mContext = context;
        this.icztxJiluView = icztxJiluView;
        icztxJiLuModel = new CZTXJiLuModel(context);
    }

    /**
     * loadtype 1 为首次加载或刷新，2 为加载更多。首页没有数据时显示无记录界面。
     */
    public void loadData(int pagetype, final int page, final int loadtype) {
        String url;
        // Only pagetype 1 selects recharge records; any other value, including 0, selects
        // withdrawals.
        if (pagetype == 1) {
            url = ToolUtils.getFullApiUrl(mContext, "Trade/GetRechargeRecord");
        } else {
            url = ToolUtils.getFullApiUrl(mContext, "Trade/GetWithdrawRecord");
        }
        // Loading more (loadtype 2) shows no indicator, though every callback hides it anyway.
        if (loadtype == 1) {
            icztxJiluView.showloading();
        }
        icztxJiLuModel.getData(url, page, new CZTXJiLuModel.onGetDataListener() {
            @Override
            public void onSuccess(List<CZTXInfo> data, int totpage) {
                icztxJiluView.hideloading();
                // The empty view appears only when page 1 comes back empty; an empty later page
                // hides it and simply adds no rows.
                if (page == 1 && data.size() == 0) {
                    icztxJiluView.showNomsg();
                } else {
                    icztxJiluView.hideNomsg();
                }
                icztxJiluView.loadData(data, loadtype, totpage);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                icztxJiluView.hideloading();
                if (e == null) {
                    icztxJiluView.showMsg(msg);
                } else if (e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    icztxJiluView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {
                icztxJiluView.hideloading();
                // A not-logged-in reply hides loading before sending the user to login.
                icztxJiluView.gotoLogin();
            }
        });
    }
}
