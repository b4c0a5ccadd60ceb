/*
 * Loads rate data through SxmChangeModel and passes it to the view's loadLvData. On failure it
 * logs, and it shows a network-failure message only when the exception text mentions
 * SocketTimeoutException.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmChangeModel;
import com.fenvivex.caifu.HRModel.TouZi.SxmChangeModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.ISxmChangeView;
import com.fenvivex.caifu.bean.RateInfo;
import com.fenvivex.caifu.utils.LogUtils;

public class SxmChangePresenter {
    private Context mContext;
    private ISxmChangeView iSxmChangeView;
    private ISxmChangeModel iSxmChangeModel;

    public SxmChangePresenter(Context context, ISxmChangeView iSxmChangeView) {
        this.mContext = context;
        this.iSxmChangeModel = new SxmChangeModel(context);
        this.iSxmChangeView = iSxmChangeView;
    }

    public void loadData() {
        // No loading indicator is shown or hidden around this request.
        iSxmChangeModel.getData(new SxmChangeModel.OnLoadSxmChangeListener() {
            @Override
            public void onSuccess(RateInfo rateInfo) {
                iSxmChangeView.loadLvData(rateInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // Failures are logged with the model's message alone, without a method-name
                // prefix; non-timeout failures leave the view untouched.
                LogUtils.e(msg, e);
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    //会抛出超时异常！！！
                    iSxmChangeView.showMsg("网络连接失败！");
                }
            }
        });
    }
}
