/*
 * Drives the transfer-sale screen: it reads the entered values and the agreement checkbox from the
 * view, calls the model, and sends results or messages back to the view. loadData and saleDo both
 * show the loading indicator before the model request, and each of their callbacks hides it, so it
 * stays up until the model answers. Failures are logged; the user sees a message only for a socket
 * timeout or, in saleDo, when the model fails without an exception.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IZRSaleModel;
import com.fenvivex.caifu.HRModel.MyCenter.ZRSaleModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IZRSaleView;
import com.fenvivex.caifu.bean.ZRSealInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

public class ZRSalePresenter {
    private Context mContext;
    private IZRSaleModel izrSaleModel;
    private IZRSaleView imZrSaleView;

    public ZRSalePresenter(Context mcontext, IZRSaleView izrSaleView) {
        mContext = mcontext;
        imZrSaleView = izrSaleView;
        // The presenter builds its own model with the same context, so every presenter instance
        // talks to a separate model.
        izrSaleModel = new ZRSaleModel(mContext);
    }
    //加载数据
    public void loadData(String url,String bidId){
        imZrSaleView.showLoading();
        izrSaleModel.getData(url, bidId, new ZRSaleModel.OnLoadDataListener() {
            @Override
            public void onSuccess(ZRSealInfo zrSealInfo) {
                imZrSaleView.loadData(zrSealInfo);
                imZrSaleView.hideLoading();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg,e);
                imZrSaleView.hideLoading();
                // This matches the exception's message text, not its type, so any failure whose
                // message contains the timeout class name gets the network message; all other
                // failures show nothing.
                if(e!=null&&e.getMessage()!=null&&e.getMessage().contains("SocketTimeoutException")){
                    imZrSaleView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {
                imZrSaleView.hideLoading();
                imZrSaleView.gotoLogin();
            }
        });
    }
    //提交转让卖出
    public void saleDo(String url,String bidId){
        // The checks run in order and stop at the first one that fails: empty principal, then
        // empty total price, then the unchecked agreement. Only when all three pass is the request
        // sent, and both values are read from the view again for it.
        if(imZrSaleView.getZRBJ().equals("")){
            imZrSaleView.showMsg("转让本金不能为空！");
        }else if(imZrSaleView.getZRZJ().equals("")){
            imZrSaleView.showMsg("转让总价不能为空！");
        }else  if(!imZrSaleView.isCheckXieYi()){
            imZrSaleView.showMsg("你还未勾选协议！");
        }else{
            imZrSaleView.showLoading();
            izrSaleModel.SaleDo(url, bidId, imZrSaleView.getZRBJ(), imZrSaleView.getZRZJ(), new ZRSaleModel.OnSaleListener() {
                @Override
                public void onSuccess(String url,String bidId) {
                    ToolUtils.loadWebByType(mContext,url,"转让卖出",""+bidId);
                    MobclickAgent.onEvent(mContext,"3018");
                    imZrSaleView.hideLoading();
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    LogUtils.e(msg, e);
                    imZrSaleView.hideLoading();
                    // Without an exception, msg itself is shown; with one, only a timeout produces
                    // a message.
                    if (e == null) {
                        imZrSaleView.showMsg(msg);
                    }
                    if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                        imZrSaleView.showMsg("网络连接失败！");
                    }
                }
            });
        }
    }
}
