/*
 * Connects purchase screens to their models. Each public method either fetches data and pushes it
 * to a view on success, or validates the view's input before submitting a buy request. The data it
 * fetches is project or transfer details, agreement text, or usable balances. The constructor used
 * decides which fields are set: the first fills the plan/project views and the buy model, the
 * transfer one fills the transfer view and model, and both create the detail model. Failures on
 * loads are only logged, while purchase failures are also shown to the user.
 */
package com.fenvivex.caifu.HRPresenter.caifu;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyBuyModel;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IUseRateModel;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IZRBuyModel;
import com.fenvivex.caifu.HRModel.TouZi.PropertyBuyModel;
import com.fenvivex.caifu.HRModel.TouZi.PropertyDetailModel;
import com.fenvivex.caifu.HRModel.TouZi.UseRateModel;
import com.fenvivex.caifu.HRModel.TouZi.ZRBuyModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyBuyView;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IZRBuyView;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 两种购买方式（固收 项目 、理财 计划）及转让标购买
 */
public class CaifuPropertyBuyPresenter {

    private Context mContext;
    private IPropertyBuyModel iPropertyBuyModel;
    private IPropertyDetailModel iPropertyDetailModel;
    private IUseRateModel iUseRateModel;
    private IZRBuyModel izrBuyModel;
    /**
     * The first constructor sets imPlanBuyView and imProjectView to the same view object, so plan
     * and project methods reach one screen through either name.
     */
    private IPropertyBuyView imPlanBuyView;
    private IPropertyBuyView imProjectView;
    private IZRBuyView imzrBuyView;


    /**
     * Used by plan and project screens. It leaves izrBuyModel and imzrBuyView null, so
     * loadZRDetails, loadZRUserAmount and buyZR need the other constructor.
     */
    public CaifuPropertyBuyPresenter(Context pContext, IPropertyBuyView iPropertyBuyView) {
        mContext = pContext;
        imPlanBuyView = iPropertyBuyView;
        imProjectView = iPropertyBuyView;
        iPropertyBuyModel = new PropertyBuyModel(mContext);
        iUseRateModel = new UseRateModel(mContext);
        iPropertyDetailModel = new PropertyDetailModel(mContext);
    }

    /**
     * 转让标
     *
     * @param pContext       上下文
     * @param iPropertyView 视图
     */
    public CaifuPropertyBuyPresenter(Context pContext,IZRBuyView iPropertyView){
        // Leaves iPropertyBuyModel, imPlanBuyView and imProjectView null, so only loadZRDetails,
        // loadZRUserAmount and buyZR have what they need on an instance built here.
        mContext = pContext;
        imzrBuyView = iPropertyView;
        izrBuyModel = new ZRBuyModel(mContext);
        iUseRateModel = new UseRateModel(mContext);
        iPropertyDetailModel = new PropertyDetailModel(mContext);
    }

    public void loadProjectDetails(String pProid) {//得到项目详情
        // ToolUtils.getFullApiUrl expands the relative endpoint into a full address before the
        // request. The result arrives through the listener, so this method returns before any view
        // update.
        iPropertyDetailModel.GetProDetail(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetBorrowDetail"), pProid, new PropertyDetailModel.OnGetProDetailListener() {
            @Override
            public void onSuccess(ProjectDetailInfo projectDetailInfo) {
                imPlanBuyView.loadProperDetail(projectDetailInfo);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e(pErrorMsg, pE);
            }

            @Override
            public void onNoLogin() {
                // When the model reports no login, the view is asked to go to login instead of
                // showing details.
                imPlanBuyView.gotoLogin(false);
            }
        });
    }


    public void loadZRDetails(String zrid){//得到转让详情
        iPropertyDetailModel.GetZrDetail(ToolUtils.getFullApiUrl(mContext,"TmallTransfer/GetBuyPayDetail"),zrid,new PropertyDetailModel.OnGeZrDetailListener() {
            @Override
            public void onSuccess(ZRDetailInfo zrDetailInfo) {
                imzrBuyView.loadZrDetails(zrDetailInfo);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e(pErrorMsg, pE);
            }

            @Override
            public void onNoLogin() {
                imzrBuyView.gotoLogin(false);
            }
        });
    }

    /**
     * pUrl is passed through unchanged, so the caller supplies the full agreement address; the
     * returned title and link go to the view.
     */
    public void loadPlanXieyi(String pUrl, String borrowId, String code) {//加载协议
        iPropertyBuyModel.getXieYi(pUrl, borrowId, code, new PropertyBuyModel.OnLoadXiYiListener() {
            @Override
            public void onSuccess(String pXieyiTitle, String pXieyiUrl) {
                imPlanBuyView.loadXieyi(pXieyiTitle, pXieyiUrl);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("loadPlanXieyi" + pErrorMsg, pE);
            }
        });
    }

    /**
     * Same request as loadPlanXieyi; only the log tag and the view field differ, and both fields
     * hold the same view.
     */
    public void loadProjectXieyi(String pUrl, String borrowId, String code) {//加载项目购买协议
        iPropertyBuyModel.getXieYi(pUrl, borrowId, code, new PropertyBuyModel.OnLoadXiYiListener() {
            @Override
            public void onSuccess(String pXieyiTitle, String pXieyiUrl) {
                imProjectView.loadXieyi(pXieyiTitle, pXieyiUrl);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("loadProjectXieyi" + pErrorMsg, pE);
            }
        });
    }


    public void loadUserAmount(String pUrl) {//得到用户金额
        // Two balances come back, one named XW and one HR, and both are handed to the view
        // unchanged as strings.
        iPropertyBuyModel.getUserAmount(pUrl, new PropertyBuyModel.OnLoadUserAmount() {
            @Override
            public void onSuccess(String pXWUsableAmount, String pHRUsableAmount) {
                imPlanBuyView.loadUserAmount(pXWUsableAmount, pHRUsableAmount);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("loadUserAmount" + pErrorMsg, pE);
            }

            @Override
            public void onNoLogin() {
                imPlanBuyView.gotoLogin(false);
            }
        });
    }

    /**
     * 转让金额
     * @param url 路径
     */
    public void loadZRUserAmount(String url){
        // The transfer model reports a single HR balance, unlike the plan/project path, which
        // returns two.
        izrBuyModel.getUserAmount(url,new ZRBuyModel.OnLoadUserAmount() {
            @Override
            public void onSuccess(String pHRUsableAmount) {
                imzrBuyView.loadUserAmount(pHRUsableAmount);
            }

            @Override
            public void onFailure(String pErrorMsg, Exception pE) {
                LogUtils.e("loadZRUserAmount" + pErrorMsg, pE);
            }

            @Override
            public void onNoLogin() {
                imzrBuyView.gotoLogin(false);
            }
        });
    }

    public void buyProject(String pUrl, String borrowId) {//购买项目

        // Input is checked in order, amount first and then the agreement box, and a request is
        // sent only when both pass. The amount is compared as text, so only the exact string "0"
        // is caught here. For example, "0" shows the prompt and stops, while "100" goes on to the
        // agreement check.
        if (imProjectView.getTouziMoney().equals("0")) {
            imProjectView.showMsg("请输入购买金额");
        } else if (!imProjectView.isCheckXieYi()) {
            imProjectView.showMsg("您还未勾选协议");
        } else {
            // Both callbacks hide the indicator, so every request started here ends with
            // hideLoading(1).
            imProjectView.showLoading(1);

            // The amount and the getUseJiaxi and getUseDiyong choices are read from the view at
            // submit time. imPlanBuyView is the same object as imProjectView here.
            iPropertyBuyModel.buyProject(pUrl, borrowId, imPlanBuyView.getTouziMoney(), imPlanBuyView.getUseJiaxi(), imPlanBuyView.getUseDiyong(), new PropertyBuyModel.OnBuyProjectListener() {
                @Override
                public void onSuccess(String pSucUrl, String pBid) {
                    imProjectView.GotoSuc(pSucUrl, pBid);
                    imProjectView.hideLoading(1);
                }

                @Override
                public void onFailure(String pErrorMsg, Exception pE) {
                    // The model's error text is shown to the user as well as logged.
                    imProjectView.showMsg(pErrorMsg);
                    imProjectView.hideLoading(1);
                    LogUtils.e("buyProject" + pErrorMsg, pE);
                }
            });

        }
    }

    /**
     * 购买转让
     * @param url  路径
     * @param Zrid 转让标id
     */
    public void buyZR(String url,String Zrid){
        // Here an empty string means no amount was entered, unlike buyProject, which checks for
        // "0". A filled amount still needs the agreement box ticked before loading appears and the
        // request goes out.
        if(imzrBuyView.getMoney().equals("")){
            imzrBuyView.showMsg("请输入购买金额");
        } else if (!imzrBuyView.isCheckXieYi()) {
            imzrBuyView.showMsg("您还未勾选协议");
        }else{
            imzrBuyView.showLoading(1);
            // Both the entered amount and the view's total amount are read at submit time and
            // sent.
            izrBuyModel.buyZR(url, Zrid, imzrBuyView.getMoney(), imzrBuyView.getTotalAmount(), new ZRBuyModel.OnBuyZRListener() {
                @Override
                public void onSuccess(String pSucUrl, String pBid) {
                    // Loading is hidden before navigating on success, and before showing the error
                    // on failure.
                    imzrBuyView.hideLoading(1);
                    imzrBuyView.goToSuc(pSucUrl,pBid);
                }

                @Override
                public void onFailure(String pErrorMsg, Exception pE) {
                    imzrBuyView.hideLoading(1);
                    imzrBuyView.showMsg(pErrorMsg);
                    LogUtils.e("buyZR" + pErrorMsg, pE);
                }
            });
        }
    }



}
