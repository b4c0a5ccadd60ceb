/*
 * Fetches the list of banks the user can use and passes it to the view, showing a loading state
 * around the request.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.CanUseBankModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICanUseBankModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICanUseBankView;
import com.fenvivex.caifu.bean.CanUseBankInfo;
import com.fenvivex.caifu.utils.LogUtils;

import java.util.List;

/*
 * 获取可用银行列表Presenter实现类
 */
public class CanUseBankPresenter {
    private Context mContext;
    private ICanUseBankView iCanUseBankView;
    private ICanUseBankModel iCanUseBankModel;

    public CanUseBankPresenter(Context context, ICanUseBankView iCanUseBankView) {
        mContext = context;
        this.iCanUseBankView = iCanUseBankView;
        iCanUseBankModel = new CanUseBankModel(context);
    }

    /**
     * The loading indicator is hidden on both outcomes, and on success the list reaches the view
     * first. On failure the error is logged, and the user sees a message only when the exception
     * text mentions SocketTimeoutException; other failures stay silent.
     */
    public void loadData() {
        iCanUseBankView.showLoading();
        iCanUseBankModel.getCanUseBank(new CanUseBankModel.OnGetCanUseBankListener() {
            @Override
            public void onSuccess(List<CanUseBankInfo> canUseBankInfos) {
                iCanUseBankView.loadData(canUseBankInfos);
                iCanUseBankView.hideLoading();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                iCanUseBankView.hideLoading();
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    iCanUseBankView.showMsg("网络连接失败！");
                }
            }
        });
    }
}
