/*
 * Connects a detail screen to PropertyDetailModel: each public method starts one model or
 * ToolUtils request and routes the callback result into the single view passed to the constructor.
 * Three detail kinds are loaded, each with its own listener and bean type, and each ends in the
 * view's loadPropertyDetail. A fourth request fetches a service-center URL, and a fifth builds
 * share JSON. Failures are logged, and the user sees a network message only when the exception
 * text names SocketTimeoutException. No state is shared between calls beyond the view, model and
 * context set at construction.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyDetailView;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ShareContentInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import org.json.JSONObject;

public class PropertyDetailPresenter {
    /**
     * All three view fields hold the same object, the constructor's argument, so a method may call
     * any of them and reach the same screen.
     */
    private IPropertyDetailView imPlanDetailView;
    private IPropertyDetailView improjectDetailView;
    private IPropertyDetailView imZRDetailView;
    private IPropertyDetailModel iPropertyDetailModel;
    private Context mContext;

    public PropertyDetailPresenter(Context context, IPropertyDetailView iPropertyDetailView) {
        this.imPlanDetailView = iPropertyDetailView;
        this.improjectDetailView = iPropertyDetailView;
        this.imZRDetailView = iPropertyDetailView;
        this.mContext = context;
        // One model instance, built from the same context, serves every request this presenter
        // makes.
        iPropertyDetailModel = new com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel(context);
    }

    /**
     * Unlike the other detail loaders, this one takes the full URL from the caller; planid is
     * passed to the model unchanged.
     */
    public void GetNewProductDetail(String url, String planid) {
        iPropertyDetailModel.GetPlanDetail(url, planid,
                new PropertyDetailModel.OnGetNewProductDetailListener() {
                    @Override
                    public void onSuccess(PlanDetailInfo planDetailInfo) {
                        imPlanDetailView.loadPropertyDetail(planDetailInfo);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e("GetNewProductDetail" + msg, e);
                        // Only a timeout produces a user-visible message; any other failure,
                        // including one with a null exception or message, is only logged, so the
                        // screen keeps what it already shows.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                            //会抛出超时异常！！！
                            improjectDetailView.showMsg("网络连接失败！");
                        }
                    }

                    @Override
                    public void onNoLogin() {

                    }
                });
    }

    public void getProjectDetail(String borrowid) {
        // The relative endpoint path is passed through ToolUtils.getFullApiUrl before the request;
        // borrowid goes to the model unchanged.
        iPropertyDetailModel.GetProDetail(ToolUtils.getFullApiUrl(mContext, "Trade/GetBorrowDetail"), borrowid,
                new PropertyDetailModel.OnGetProDetailListener() {
                    @Override
                    public void onSuccess(ProjectDetailInfo projectDetailInfo) {
                        improjectDetailView.loadPropertyDetail(projectDetailInfo);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {

                        LogUtils.e("getProjectDetail" + msg, e);
                        if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                            //会抛出超时异常！！！
                            improjectDetailView.showMsg("网络连接失败！");
                        }
                    }

                    @Override
                    public void onNoLogin() {

                    }
                });
    }

    public void getZRDetail(String ZrId) {
        iPropertyDetailModel.GetZrDetail(ToolUtils.getFullApiUrl(mContext, "Transfer/GetBuyPayDetail"), ZrId,
                new PropertyDetailModel.OnGeZrDetailListener() {
                    @Override
                    public void onSuccess(ZRDetailInfo zrDetailInfo) {
                        imZRDetailView.loadPropertyDetail(zrDetailInfo);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e("getZRDetail" + msg, e);
                        // The timeout message goes through improjectDetailView, which is the same
                        // object as imZRDetailView.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("SocketTimeoutException")) {
                            //会抛出超时异常！！！
                            improjectDetailView.showMsg("网络连接失败！");
                        }
                    }

                    @Override
                    public void onNoLogin() {

                    }
                });
    }

    public void GetKefuCenter() {
        // Only onSuccess is handled, so the view hears nothing unless a URL arrives, and then it
        // receives that URL unchanged.
        ToolUtils.getKeFUCenter(mContext,
                new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        imPlanDetailView.ToKefuCenter(kefuCenterUrl);
                    }
                });
    }


    public void getShareContent(String pType, String pid) {
        // Loading is shown before the request, and each of the three callbacks below hides it
        // again, so any completed request clears the indicator.
        improjectDetailView.showLoading();
        // Besides the product type and id, the share request also sends the secret id from
        // ToolUtils.getSecretId.
        iPropertyDetailModel.getShareContent(ToolUtils.getFullApiUrl(mContext, "Activity/GetBorrowViewAD"), pType, pid, ToolUtils.getSecretId(mContext),
                new PropertyDetailModel.OnShareContentlListener() {
                    @Override
                    public void onSuccess(ShareContentInfo shareContent) {
                        // JSONObject.quote escapes each field value and wraps it in quotes.
                        // The sharparams list names the four share channels in display order.
                        String json = "{\"sharecontents\":" + "{\"Title\": " + JSONObject.quote(shareContent.getTitle()) + "," +
                                "\"Dscription\": " + JSONObject.quote(shareContent.getDscription()) + "," +
                                "\"ImgUrl\": " + JSONObject.quote(shareContent.getImgUrl()) + "," +
                                "\"ClickUrl\": " + JSONObject.quote(shareContent.getClickUrl()) + "}," +
                                "\"sharparams\":[\"WeChatFriends\",\"WeChatMoments\",\"QQFriends\",\"SMS\"],\"shareTitle\":\"立即用以下方式分享\"}";
                        // The view gets the JSON before the loading indicator is hidden. For a
                        // title He said "hi", quote yields "He said \"hi\"", so quotes inside a
                        // field cannot break the object.
                        improjectDetailView.getShareContent(json);
                        improjectDetailView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        // Failure and no-login both pass an empty string instead of JSON, so the
                        // view must treat an empty string as no share content.
                        improjectDetailView.getShareContent("");
                        improjectDetailView.hideLoading();
                    }

                    @Override
                    public void onNoLogin() {
                        improjectDetailView.getShareContent("");
                        improjectDetailView.hideLoading();
                    }
                });
    }
}
