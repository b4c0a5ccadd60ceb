/*
 * Loads project and transfer details, a customer-service address and share content for a detail
 * screen, and hands each result to one view. The constructor stores that view in three fields, so
 * every method talks to the same object whichever field it names. Detail failures are logged and
 * reach the user only on a socket timeout, and a no-login report does nothing. The share request
 * wraps its own loading indicator and turns the model's result into a JSON string for the view.
 */
package com.fenvivex.caifu.HRPresenter.caifu;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyDetailView;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ShareContentInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import org.json.JSONObject;

public class CaifuPropertyDetailPresenter {

    private Context mContext;
    private IPropertyDetailModel iPropertyDetailModel;
    private IPropertyDetailView improjectDetailView;
    private IPropertyDetailView imPlanDetailView;
    private IPropertyDetailView imZRDetailView;


    /**
     * Every method needs only the view and this detail model, so an instance built here can call
     * all of them.
     */
    public CaifuPropertyDetailPresenter(Context pContext, IPropertyDetailView iPropertyDetailView) {
        imPlanDetailView = iPropertyDetailView;
        improjectDetailView = iPropertyDetailView;
        imZRDetailView = iPropertyDetailView;
        mContext = pContext;
        iPropertyDetailModel = new PropertyDetailModel(mContext);
    }

    public void getProjectDetail(String pProid) {//得到项目
        iPropertyDetailModel.GetProDetail(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetBorrowDetail"), pProid, new PropertyDetailModel.OnGetProDetailListener() {

            @Override
            public void onSuccess(ProjectDetailInfo projectDetailInfo) {
                improjectDetailView.loadPropertyDetail(projectDetailInfo);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("getProjectDetail" + pErrorMsg, pE);
                // The check matches on the exception message text, so only failures whose message
                // contains "SocketTimeoutException" show the network prompt. Other errors, or a
                // null exception or message, are only logged.
                if (pE != null && pE.getMessage() != null && (pE.getMessage().contains("SocketTimeoutException"))) {
                    improjectDetailView.showMsg("网络连接失败！");
                }
            }

            // Nothing happens here when the server reports no login, so the screen stays as it is.
            @Override
            public void onNoLogin() {
            }
        });
    }

    public void getZRDetail(String pZrId){//得到转让详情信息
        iPropertyDetailModel.GetZrDetail(ToolUtils.getFullApiUrl(mContext,"TmallTransfer/GetBuyPayDetail"), pZrId, new PropertyDetailModel.OnGeZrDetailListener() {
            @Override
            public void onSuccess(ZRDetailInfo zrDetailInfo) {
                imZRDetailView.loadPropertyDetail(zrDetailInfo);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("getZRDetail" + pErrorMsg, pE);
                if (pE != null && pE.getMessage() != null && (pE.getMessage().contains("SocketTimeoutException"))) {
                    // Uses improjectDetailView, which holds the same view as imZRDetailView, so
                    // the prompt reaches the transfer screen too.
                    improjectDetailView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {

            }
        });
    }

    public void GetKefuCenter() {//得到客服地址
        // Only a success callback is given, and the address is handed straight to the view through
        // ToKefuCenter.
        ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
            @Override
            public void onSuccess(String url) {
                imPlanDetailView.ToKefuCenter(url);
            }
        });
    }


    //拼出分享内容的 JSON 交给视图
    public void getShareContent(String pType, String pid) {
        // Loading is shown before the request and hidden in each of the three callbacks, after the
        // view has received its content.
        improjectDetailView.showLoading();
        // The secret id from ToolUtils is sent along with the type and id.
        iPropertyDetailModel.getShareContent(ToolUtils.getFullApiUrl(mContext, "Activity/GetBorrowViewAD"), pType, pid, ToolUtils.getSecretId(mContext), new PropertyDetailModel.OnShareContentlListener() {
            @Override
            public void onSuccess(ShareContentInfo shareContent) {
                // JSONObject.quote adds the surrounding quotes and escapes each field, so a title
                // like He said "hi" becomes "He said \"hi\"" and cannot break the structure. The
                // result holds the content object, a fixed list of four share channels and a fixed
                // sheet title.
                String shareJson = "{\"sharecontents\":{\"Title\": " +
                        JSONObject.quote(shareContent.getTitle()) + "," +
                        "\"Dscription\": " + JSONObject.quote(shareContent.getDscription()) + "," +
                        "\"ImgUrl\": " + JSONObject.quote(shareContent.getImgUrl()) + "," +
                        "\"ClickUrl\": " + JSONObject.quote(shareContent.getClickUrl()) + "},"+
                        "\"sharparams\":[\"WeChatFriends\",\"WeChatMoments\",\"QQFriends\",\"SMS\"],"+
                        "\"shareTitle\":\"立即用以下方式分享\"}";
                improjectDetailView.getShareContent(shareJson);
                improjectDetailView.hideLoading();
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                // On failure the view is still called, with an empty string in place of JSON, and
                // then loading is hidden.
                improjectDetailView.getShareContent("");
                improjectDetailView.hideLoading();
            }

            @Override
            public void onNoLogin() {
                // A no-login report is handled the same way as a failure: an empty string, then
                // loading hidden.
                improjectDetailView.getShareContent("");
                improjectDetailView.hideLoading();
            }
        });
    }
}
