/*
 * Drives the investment record screen through IProjectRecordModel and IProjectRecordView.
 * loadHeadData passes three pending amounts to the view, and loadListData fetches one page of the
 * ongoing (tab 1) or finished list and hands it on with loadType and total, so the view can
 * replace or append. When page 1 comes back empty, a second request fetches a newcomer
 * recommendation that fills that tab's empty-state view. Only loadType 0 shows the loading
 * indicator, but every list outcome hides it.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IProjectRecordModel;
import com.fenvivex.caifu.HRModel.MyCenter.ProjectRecordModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordView;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.bean.XinshouTuiJianInfo;
import com.fenvivex.caifu.utils.LogUtils;

import java.util.List;

/**
 * 投资记录：头部待收汇总与进行中、已结束两个列表。列表首页为空时再取新手推荐展示在空页面上。
 */
public class ProjectRecordPresenter {
    private Context mContext;
    private IProjectRecordView iProjectRecordView;
    private IProjectRecordModel iProjectRecordModel;

    public ProjectRecordPresenter(Context context, IProjectRecordView iProjectRecordView) {
        this.mContext = context;
        this.iProjectRecordView = iProjectRecordView;
        this.iProjectRecordModel = new ProjectRecordModel(mContext);
    }

    /**
     * 头部：待收总额、待收收益、待收本金。
     */
    public void loadHeadData(String url) {
        iProjectRecordModel.GetNormalInvestRecordHead(url, new ProjectRecordModel.OnProjectRecordHeadListener() {
            @Override
            public void onSuccess(String unrepayAmount, String unrepayInterestAmount, String unrepayBJAmount) {
                iProjectRecordView.loadHeadData(unrepayAmount, unrepayInterestAmount, unrepayBJAmount);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // Head failures are only logged, and the view keeps whatever head values it
                // already shows.
                LogUtils.e(msg, e);
            }
        });
    }

    /**
     * @param productType 新手推荐的产品类型
     * @param tab         1 进行中，2 已结束
     * @param loadType    0 首次加载，1 刷新，2 加载更多
     */
    public void loadListData(String listUrl, final String xinshouUrl, final String productType, final int page, final int tab, final int loadType) {
        // Only the first load shows the indicator; refresh (1) and load-more (2) still reach
        // hideLoading in every callback below.
        if (loadType == 0) {
            iProjectRecordView.showLoading();
        }
        iProjectRecordModel.GetNormalInvestRecord(listUrl, page, tab, new ProjectRecordModel.OnProjectRecordListener() {
            @Override
            public void onSuccess(List<ProjectRecordInfo> projectRecordInfos, int total) {
                iProjectRecordView.hideLoading();
                // Page 1 with no records starts the recommendation request; page 1 with records
                // hides that tab's empty view; later pages leave the empty view untouched.
                if (page == 1 && projectRecordInfos.size() == 0) {
                    loadXinshou(xinshouUrl, productType, tab);
                } else if (page == 1) {
                    // Any tab other than 1 is treated as the finished tab, here and in the
                    // branches below.
                    if (tab == 1) {
                        iProjectRecordView.hideJinxingNomsgView();
                    } else {
                        iProjectRecordView.hideendNomsgView();
                    }
                }
                // Reached even after loadXinshou has started, so the view still receives an empty
                // first page together with its total.
                if (tab == 1) {
                    iProjectRecordView.loadJinxinListData(projectRecordInfos, loadType, total);
                } else {
                    iProjectRecordView.loadendListData(projectRecordInfos, loadType, total);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                iProjectRecordView.hideLoading();
                // Only a timeout, recognised by text in the exception message, is shown to the
                // user; other failures are logged and otherwise silent.
                if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                    iProjectRecordView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {
                iProjectRecordView.hideLoading();
                iProjectRecordView.gotoLogin();
            }
        });
    }

    /**
     * The tab chooses which empty view and message are used; a failure here is only logged, so the
     * empty-state view is not updated.
     */
    private void loadXinshou(String xinshouUrl, String productType, final int tab) {
        iProjectRecordModel.getXinShouTuijian(xinshouUrl, productType, new ProjectRecordModel.OnProjectRecordXinshouListener() {
            @Override
            public void onSuccess(XinshouTuiJianInfo xinshouTuiJianInfo) {
                if (tab == 1) {
                    iProjectRecordView.showJinxingNomsgView(xinshouTuiJianInfo, "您还没有进行中的投资");
                } else {
                    iProjectRecordView.showEndNomsgView(xinshouTuiJianInfo, "您还没有已结束的投资");
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                iProjectRecordView.gotoLogin();
            }
        });
    }
}
