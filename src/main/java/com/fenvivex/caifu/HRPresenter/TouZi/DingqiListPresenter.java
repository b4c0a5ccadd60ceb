/*
 * Loads the data for an investment list screen and hands it to the view: the product list, the
 * transfer list, the advert images, an explanatory text and the bottom frame. Each method starts
 * one asynchronous request, through the list model or ToolUtils, and reacts only in its callback,
 * so the calls don't depend on each other's order. The two list loaders pass the caller's loadType
 * to the view unchanged, and on failure they use it to decide whether to show an empty-list
 * message.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ITouziListModel;
import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.TouZiListModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IInvestView;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ZRListInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.List;

public class DingqiListPresenter {

    private ITouziListModel iTouziModel;
    private IInvestView imnvestView;
    private Context mContext;
    private ISxmDetailModel iSxmDetailModel;

    public DingqiListPresenter(Context mcontext, IInvestView mnvestView) {
        iTouziModel = new TouZiListModel(mcontext);
        imnvestView = mnvestView;
        mContext = mcontext;
        iSxmDetailModel = new SxmDetailModel(mcontext);
    }

    ;

    // 加载项目列表数据
    public void loadProListData(int page, final int loadType) {
        // The page number goes to the model unchanged, and the view gets the total page count
        // together with the list and the same loadType.
        iTouziModel.loadProList(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetBorrowList"), page, new TouZiListModel.OnLoadProListListener() {
            @Override
            public void onSuccess(List<FProListInfo> fProInfos, int totpage) {
                imnvestView.showProListData(fProInfos, loadType, totpage);
                imnvestView.hideLoading(1);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                imnvestView.hideLoading(1);
                // Only loadType 0 or 1 shows the empty-list message on failure; for example,
                // loadType 2 only hides the loading indicator.
                if (loadType == 1 || loadType == 0) {
                    imnvestView.showNoProMsg();
                }
            }
        });
    }
    ;

    // 加载转让列表数据
    public void loadZrListData(int page, final int loadType) {
        LogUtils.i("ZRZR     loadType=" + loadType);
        LogUtils.i("调用了 222  zhuanrang_xlv ref");
        iTouziModel.loadzrList(ToolUtils.getFullApiUrl(mContext, "TmallTransfer/GetTransferBorrowInfoList"), page, new TouZiListModel.OnLoadZrListListener() {
            @Override
            public void onSuccess(List<ZRListInfo> ZRListInfos, int totpage) {
                imnvestView.showZrListData(ZRListInfos, loadType, totpage);
                // This passes 3 where the product-list loader passes 1, so the two lists hide
                // their loading indicators separately.
                imnvestView.hideLoading(3);
                LogUtils.i("调用了333  zhuanrang_xlv ref");
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                imnvestView.hideLoading(3);
                LogUtils.i("调用了444  zhuanrang_xlv ref");
                if (loadType == 1 || loadType == 0) {
                    // As with the product list, only loadType 0 or 1 shows the empty message here.
                    imnvestView.showNoZrMsg();
                }
            }
        });
    }
    ;

    //加载广告图
    public void loadAdverContent(String code) {
        // The advert call goes through ToolUtils, not the list model; on failure the advert area
        // is hidden and nothing is logged.
        ToolUtils.getAdverContent(mContext, code, new ToolUtils.OnLoadAdverContetListener() {
            @Override
            public void onSuccess(List<AdverContentInfo> adverContentInfos) {
                imnvestView.showProAd(adverContentInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                imnvestView.hideProAd();
            }
        });
    }

    ;

    //加载关于网贷的说明
    public void getAboutWangDai() {
        ToolUtils.getDictionaryBycode(mContext, "tmall_app_aboutus", new ToolUtils.OnLoadDicitonaryListener() {
            @Override
            public void onSuccess(String title, String value) {
                imnvestView.showaboutWangdai(title, value);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // On failure the view still gets a call, with an empty title and value, so it gets
                // an answer on both paths.
                imnvestView.showaboutWangdai("", "");
            }
        });
    }

    //加载底部框架信息
    public void loadPlanBotFrame(String code) {
        iTouziModel.loadPlanBot(code, new TouZiListModel.OnLoadPlanBotListener() {
            @Override
            public void onSuccess(List<NewFrameInfo> newFrameInfos) {
                imnvestView.showBotFrameInfo(newFrameInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // A failure here is only logged, and the view gets no call.
                LogUtils.e(msg, e);
            }
        });
    }
}
