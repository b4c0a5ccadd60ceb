/*
 * Fetches the product detail from the FreeBuy/NewFreeBuyDetail endpoint through SxmDetailModel and
 * hands the result to the view's loadSxmDetail. On failure it logs, and it shows a network-failure
 * message only when the exception text mentions SocketTimeoutException.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.ISxmDetailView;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

public class SxmDetailPresenter {
    private ISxmDetailView imSxmDetailView;
    private ISxmDetailModel iSxmDetailModel;
    private Context mContext;

    public SxmDetailPresenter(Context context, ISxmDetailView iSxmDetailView) {
        this.mContext = context;
        this.imSxmDetailView = iSxmDetailView;
        this.iSxmDetailModel = new SxmDetailModel(context);
    }


    /**
     * No loading indicator or login handling is involved; the listener handles only success and
     * failure, and SxmBuyPresenter.loadSxmDetail makes the same request.
     */
    public void loadSxmDetail() {
        iSxmDetailModel.getSxmDetail(ToolUtils.getFullApiUrl(mContext, "FreeBuy/NewFreeBuyDetail"),
                new SxmDetailModel.OnLoadSxmDetailListener() {
                    @Override
                    public void onSuccess(SxmDetailInfo sxmDetailInfo) {
                        imSxmDetailView.loadSxmDetail(sxmDetailInfo);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e("loadSxmDetail" + msg, e);
                        // The null checks on the exception and its message come first, so a
                        // failure without an exception is only logged.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                            //会抛出超时异常！！！
                            imSxmDetailView.showMsg("网络连接失败！");
                        }
                    }
                });
    }

}
