/*
 * Loads the home screen's data through IndexModel, PropertyDetailModel and TouZiListModel, and
 * forwards each result to IIndexView. Frame data takes two steps: loadFrameData fetches two JSON
 * objects, then getFrameData hands them, or two nulls if the fetch failed, to the model for
 * parsing. The loading state is hidden when that parsing reports back or when loadIndexData fails.
 * The list, sxm and article loaders pass null to the view on failure, while the plan-detail loader
 * only logs.
 */
package com.fenvivex.caifu.HRPresenter.Index;

import android.content.Context;

import com.fenvivex.caifu.HRModel.Index.IIndexModel;
import com.fenvivex.caifu.HRModel.Index.IndexModel;
import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.TouZiListModel;
import com.fenvivex.caifu.HRView.Index.IIndexView;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.BuyRecordInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.IndexProInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.SxmIndexInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.List;

import org.json.JSONObject;

public class IndexPresenter {
    private IIndexView iIndexView;
    private IIndexModel iIndexModel;
    private PropertyDetailModel iPropertyDetailModel;
    private TouZiListModel touZiListModel;
    /**
     * Used to build the full API urls and to look up advert content.
     */
    private Context mContext;

    public IndexPresenter(Context context, IIndexView iIndexView) {
        iIndexModel = new IndexModel(context);
        iPropertyDetailModel = new PropertyDetailModel(context);
        touZiListModel = new TouZiListModel(context);
        this.iIndexView = iIndexView;
        mContext = context;
    }

    /**
     * The caller supplies the url. One result is spread over five view calls, and loading is not
     * hidden on success here.
     */
    public void loadIndexData(String url) {
        iIndexModel.loadIndexData(url, new IndexModel.OnLoadIndexDataListener() {
            @Override
            public void onSuccess(List<AdverContentInfo> topBannerInfos, AdverContentInfo centerBanner, IndexBannerInfo botBanner, IndexProInfo indexProInfo, List<AdverContentInfo> articleInfos, int unReadMsg, List<BuyRecordInfo> buyRecordInfos) {
                iIndexView.showTopBanner(topBannerInfos);
                iIndexView.showCenterBanner(centerBanner);
                iIndexView.showBotBanner(botBanner);
                iIndexView.setMsgIconStyle(unReadMsg);
                iIndexView.showReadTxt(articleInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                iIndexView.hideLoading();
                LogUtils.e("loadIndexData" + msg, e);
            }

            @Override
            public void OnNoLogin() {

            }
        });
    }

    public void loadReadtxt() {
        // Loads the advert group keyed tmall_index_tj_read and passes null to showReadTxt on
        // failure.
        ToolUtils.getAdverContent(mContext, "tmall_index_tj_read", new ToolUtils.OnLoadAdverContetListener() {
            @Override
            public void onSuccess(List<AdverContentInfo> adverContentInfos) {
                iIndexView.showReadTxt(adverContentInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                iIndexView.showReadTxt(null);
            }
        });

    }

    public void loadFrameData(String url) {
        iIndexModel.getServiceFrameInfo(url, new IndexModel.OnGetFrameInfoDataListener() {
            @Override
            public void onSuccess(JSONObject dicOne, JSONObject dicTwo) {
                getFrameData(dicOne, dicTwo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // If the fetch fails, the parsing step still runs with two nulls, so the callbacks
                // of getFrameData, which hide the loading state, still get a chance to run.
                getFrameData(null, null);
                LogUtils.e("loadFrameData" + msg, e);
            }
        });
    }

    /**
     * Either callback ends with the loading state hidden. On success the view first receives the
     * center, bottom, floating-corner and more-recommendation frame lists.
     */
    public void getFrameData(JSONObject dicOne, JSONObject dicTwo) {
        iIndexModel.loadFrameInfoData(dicOne, dicTwo, new IndexModel.OnLoadFrameInfoDataListener() {
            @Override
            public void onSuccess(List<NewFrameInfo> centerFrameInfos, List<NewFrameInfo> mCornerArray, boolean isShowXuanfu, List<NewFrameInfo> botFrameInfos, List<NewFrameInfo> homebackFrameInfos, List<NewFrameInfo> tjyd_more) {
                iIndexView.showCenterFrameInfo(centerFrameInfos);
                iIndexView.showBotFrameInfo(botFrameInfos);
                iIndexView.showXuanfu(isShowXuanfu,mCornerArray);
                iIndexView.loadTjydMore(tjyd_more);
                iIndexView.hideLoading();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("getFrameData" + msg, e);
                iIndexView.hideLoading();
            }
        });
    }

    /**
     * Fetches the plan detail for planid from the given url and passes it to
     * loadIndexProBuyDetail. A failure is only logged, and the no-login callback does nothing.
     */
    public void getIndexproductBuyInfo(String url, String planid) {
        iPropertyDetailModel.GetPlanDetail(url, planid, new PropertyDetailModel.OnGetNewProductDetailListener() {
            @Override
            public void onSuccess(PlanDetailInfo planDetailInfo) {
                iIndexView.loadIndexProBuyDetail(planDetailInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("GetNewProductDetail" + msg, e);
            }

            @Override
            public void onNoLogin() {

            }
        });
    }

    public void getWdList() {
        // Requests page 1 of Trade/GetBorrowList. On failure the error is logged and the view gets
        // null.
        touZiListModel.loadProList(ToolUtils.getFullApiUrl(mContext, "Trade/GetBorrowList"), 1, new TouZiListModel.OnLoadProListListener() {
            @Override
            public void onSuccess(List<FProListInfo> fProInfos, int totpage) {
                iIndexView.showWdProListData(fProInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                iIndexView.showWdProListData(null);
            }
        });
    }

    public void getDqList() {
        // Same flow as getWdList, but against TmallTrade/GetBorrowList, feeding the view's dq
        // list.
        touZiListModel.loadProList(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetBorrowList"), 1, new TouZiListModel.OnLoadProListListener() {
            @Override
            public void onSuccess(List<FProListInfo> fProInfos, int totpage) {
                iIndexView.showDqProListData(fProInfos);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
                iIndexView.showDqProListData(null);
            }
        });
    }

    public void getSxmData() {
        // Loads the sxm index from FreeBuy/GetNewFreeBuyDetailIndex. A failure passes null to
        // showHqData without logging.
        touZiListModel.loadsxmIndex(ToolUtils.getFullApiUrl(mContext, "FreeBuy/GetNewFreeBuyDetailIndex"), new TouZiListModel.OnLoadSxmIndexListener() {
            @Override
            public void onSuccess(SxmIndexInfo sxmIndexInfo) {
                iIndexView.showHqData(sxmIndexInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                iIndexView.showHqData(null);
            }
        });
    }

}
