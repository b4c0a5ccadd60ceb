/*
 * Runs the top-up flow: it finds the user's usable bank card, submits a top-up for the amount
 * typed into the view, and loads page notices. Each request method starts one asynchronous model
 * call and reports back through IChongZhiView. A session without login sends the view to the login
 * screen, with gotoLogin(false) from loadBankInfo and gotoLogin(true) from ChongZhiDo.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.Main.MainModel;
import com.fenvivex.caifu.HRModel.MyCenter.BankListModel;
import com.fenvivex.caifu.HRModel.MyCenter.ChongZhiModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IChongZhiModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IMyBankListModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IChongZhiView;
import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.utils.LogUtils;

import java.util.List;

/**
 * 充值Presenter实现类
 */
public class ChongZhiPresenter {
    private Context mContext;
    private IChongZhiView iChongZhiView;
    private IChongZhiModel iChongZhiModel;
    private IMyBankListModel iMyBankListModel;
    private MainModel iMainModel;

    public ChongZhiPresenter(Context context, IChongZhiView iChongZhiView) {
        mContext = context;
        this.iChongZhiView = iChongZhiView;
        iChongZhiModel = new ChongZhiModel(context);
        iMyBankListModel = new BankListModel(context);
        iMainModel = new MainModel(context);
    }

    /**
     * Only a card found by getCanUseBankInfo reaches the view; if no card qualifies, the view is
     * not called at all.
     */
    public void loadBankInfo() {
        iMyBankListModel.getData(new BankListModel.OnLoadDataListener() {
            @Override
            public void onSuccess(List<BankInfo> myBankInfos) {
                if (getCanUseBankInfo(myBankInfos) != null) {
                    iChongZhiView.loadBankInfo(getCanUseBankInfo(myBankInfos));
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    iChongZhiView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {
                iChongZhiView.gotoLogin(false);
            }
        });
    }

    /**
     * A null or empty amount stops the method before any request. The bank id and amount text go
     * to the model as given, and the string the model returns is handed to sucGoTo.
     */
    public void ChongZhiDo(String bankId) {
        if (iChongZhiView.getMoney() == null || iChongZhiView.getMoney().equals("")) {
            iChongZhiView.showMsg("请输入充值金额！");
            return;
        }
        iChongZhiModel.ChongZhiApply(bankId, iChongZhiView.getMoney(), new ChongZhiModel.onChongZhiListener() {
            @Override
            public void onSuccess(String formstr) {
                iChongZhiView.sucGoTo(formstr);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                iChongZhiView.gotoLogin(true);
            }
        });
    }

    public void CaifuChongZhi(String bankId) {
        if (iChongZhiView.getMoney() == null || iChongZhiView.getMoney().equals("")) {
            iChongZhiView.showMsg("请输入充值金额！");
        }
    }

    /**
     * Returns the first card whose XW_Status parses to 1, or null when no card does or the list is
     * empty; for statuses 0, 1, 1 the second card is returned. The status is turned into text and
     * parsed as a double, so both 1 and 1.0 match, and non-numeric text makes Double.valueOf
     * throw.
     */
    private BankInfo getCanUseBankInfo(List<BankInfo> myBankInfos) {
        for (BankInfo bankInfo : myBankInfos) {
            double XW_Status = Double.valueOf("" + bankInfo.getXW_Status());
            if (XW_Status == 1) {
                return bankInfo;
            }
        }
        return null;
    }

    /**
     * Notices for the given page code go to showGonggao; on failure the error is logged and the
     * notice area is hidden.
     */
    public void getYijiGongGao(String pageCode) {
        iMainModel.getYiJiGongGao(pageCode, new MainModel.onLoadYiJiGongGaoListener() {
            @Override
            public void onSuccess(List<YiJiGongGaoInfo> yiJiGongGaoInfos) {
                iChongZhiView.showGonggao(yiJiGongGaoInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                iChongZhiView.hideGonggao();
            }
        });
    }
}
