/*
 * Drives a purchase screen through two models: SxmBuyModel for the user's amount and the purchase
 * itself, and SxmDetailModel for the product detail. Each method sends one request and maps the
 * listener callbacks onto view calls. buySxm reads the amount from the view at call time and
 * brackets the request with a loading indicator.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmBuyModel;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.SxmBuyModel;
import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.ISxmBuyView;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

public class SxmBuyPresenter {
    private ISxmBuyView imISxmBuyView;
    private ISxmBuyModel iSxmBuyModel;
    private ISxmDetailModel iSxmDetailModel;
    private Context mContext;

    public SxmBuyPresenter(Context context, ISxmBuyView iSxmBuyView) {
        this.mContext = context;
        this.imISxmBuyView = iSxmBuyView;
        this.iSxmBuyModel = new SxmBuyModel(context);
        // The detail model is the same class SxmDetailPresenter uses, so both screens read the
        // same FreeBuy/NewFreeBuyDetail endpoint.
        this.iSxmDetailModel = new SxmDetailModel(context);
    }

    public void loadUserAmount() {
        iSxmBuyModel.getUserAmount(
                new SxmBuyModel.OnUserAmountLoadListener() {
                    @Override
                    public void onSuccess(String userAmount) {
                        imISxmBuyView.loadUserAmount(userAmount);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e("loadUserAmount" + msg, e);
                    }

                    @Override
                    public void onNoLogin() {
                        // Unlike the detail load, a no-login result here asks the view to go to
                        // login.
                        imISxmBuyView.gotoLogin();
                    }
                });
    }

    public void loadSxmDetail() {
        iSxmDetailModel.getSxmDetail(ToolUtils.getFullApiUrl(mContext, "FreeBuy/NewFreeBuyDetail"),
                new SxmDetailModel.OnLoadSxmDetailListener() {
                    @Override
                    public void onSuccess(SxmDetailInfo sxmDetailInfo) {
                        imISxmBuyView.loadSxmData(sxmDetailInfo);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e("loadSxmDetail" + msg, e);
                        // Only a timeout reaches the user; other failures are only logged.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                            //会抛出超时异常！！！
                            imISxmBuyView.showMsg("网络连接失败！");
                        }
                    }
                });
    }

    public void buySxm() {
        imISxmBuyView.showLoading(1);
        // The amount is taken from the view when the method runs, so it reflects the current
        // input; the two "0" arguments are passed unchanged.
        iSxmBuyModel.buySxm(imISxmBuyView.getMoney(), "0", "0", new SxmBuyModel.OnSxmBuyLoadListener() {
            @Override
            public void onSuccess(String url, String bid) {
                imISxmBuyView.goToSuc(url, bid);
                // Success hands the returned url and bid to the view before hiding the indicator;
                // both callbacks use the same argument 1 as showLoading.
                imISxmBuyView.hideLoading(1);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                imISxmBuyView.hideLoading(1);
                // The model's message is always shown first; on a timeout a second,
                // network-failure message follows it.
                imISxmBuyView.showMsg(msg);
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    //会抛出超时异常！！！
                    imISxmBuyView.showMsg("网络连接失败！");
                }
            }
        });
    }
}
