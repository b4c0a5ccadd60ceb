/*
 * Feeds an investment list screen. It pages through two lists, loads an advert block, an about
 * text and a footer frame list, and hands each result to one IInvestView. The two list loaders
 * carry the caller's loadType through to the view and to the failure path. Each list loader pairs
 * its request with hideLoading using its own number: 1 for the product list and 3 for the Zr list.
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

public class TouziListPresenter {
    private ITouziListModel iTouziModel;
    private IInvestView imnvestView;
    private Context mContext;
    private ISxmDetailModel iSxmDetailModel;


    public TouziListPresenter(Context context, IInvestView investView) {
        iTouziModel = new TouZiListModel(context);
        imnvestView = investView;
        mContext = context;
        iSxmDetailModel = new SxmDetailModel(context);
    }

    /**
     * loadType is final so the anonymous listener can read it; it reaches showProListData
     * unchanged together with the page count.
     */
    public void loadProListData(int pageIndex, final int loadType) {
        iTouziModel.loadProList(ToolUtils.getFullApiUrl(mContext,
                "Trade/GetBorrowList"), pageIndex, new TouZiListModel.OnLoadProListListener() {
            @Override
            public void onSuccess(List<FProListInfo> fProInfos, int totpage) {
                imnvestView.showProListData(fProInfos, loadType, totpage);
                imnvestView.hideLoading(1);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                imnvestView.hideLoading(1);
                // Only loadType 0 or 1 shows the empty-list message; for any other value the
                // failure just hides the indicator and does nothing further.
                if (loadType == 1 || loadType == 0) {
                    imnvestView.showNoProMsg();
                }
            }
        });
    }

    public void loadZrListData(int pageIndex, final int loadType) {
        LogUtils.i("ZRZR     loadType=" + loadType);
        LogUtils.i("调用了 222  zhuanrang_xlv ref");
        iTouziModel.loadzrList(ToolUtils.getFullApiUrl(mContext, "Transfer/GetTransferBorrowInfoList")
                , pageIndex, new TouZiListModel.OnLoadZrListListener() {
            @Override
            public void onSuccess(List<ZRListInfo> ZRListInfos, int totpage) {
                imnvestView.showZrListData(ZRListInfos, loadType, totpage);
                // Success hides indicator 3 after the rows are handed over, and failure hides it
                // too, so the indicator is cleared on either outcome.
                imnvestView.hideLoading(3);
                LogUtils.i("调用了333  zhuanrang_xlv ref");

            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                imnvestView.hideLoading(3);
                LogUtils.i("调用了444  zhuanrang_xlv ref");
                // As with the product list, the empty message appears only for loadType 0 or 1.
                if (loadType == 1 || loadType == 0) {
                    imnvestView.showNoZrMsg();
                }
            }
        });
    }

    public void loadAdverContent(String code) {
        // The advert block is either shown with the returned list or hidden on failure; the
        // caller's code is passed straight to ToolUtils.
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

    public void getAboutWangDai() {
        ToolUtils.getDictionaryBycode(mContext, "tmall_app_aboutus", new ToolUtils.OnLoadDicitonaryListener() {
            @Override
            public void onSuccess(String title, String value) {
                imnvestView.showaboutWangdai(title, value);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // On failure the view still receives showaboutWangdai, with an empty title and
                // value.
                imnvestView.showaboutWangdai("", "");
            }
        });
    }

    public void loadPlanBotFrame(String code) {
        iTouziModel.loadPlanBot(code, new TouZiListModel.OnLoadPlanBotListener() {
            @Override
            public void onSuccess(List<NewFrameInfo> newFrameInfos) {
                imnvestView.showBotFrameInfo(newFrameInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {

                // A failed footer load is only logged; the view is not told.
                LogUtils.e(msg, e);
            }
        });
    }


}
