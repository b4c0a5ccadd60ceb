/*
 * Connects the asset purchase screens to their network models. Each public method builds or
 * receives an API URL, calls a model with an anonymous listener, and forwards the result to the
 * view. The two constructors set up two paths. The first stores one IPropertyBuyView as both
 * imPlanBuyView and imProjectView and creates the buy model; the second stores an IZRBuyView and
 * creates the ZR model; both create the detail model. Methods that use imzrBuyView or izrBuyModel
 * therefore need the second constructor, and the rest need the first. Failures are logged, buy
 * failures are also shown to the user, and a not-logged-in reply calls gotoLogin(false).
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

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
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

public class PropertyBuyPresenter {
    private Context mContext;
    private IPropertyBuyView imPlanBuyView;
    private IPropertyBuyView imProjectView;
    private IZRBuyView imzrBuyView;
    private IPropertyBuyModel iPropertyBuyModel;

    private IUseRateModel iUseRateModel;
    private IPropertyDetailModel iPropertyDetailModel;
    private IZRBuyModel izrBuyModel;

    public PropertyBuyPresenter(Context mContext, IPropertyBuyView imPlanBuyView) {
        this.mContext = mContext;
        this.imPlanBuyView = imPlanBuyView;
        // Both view fields point to the same object, so plan and project results reach the same
        // screen, and buyProject can read its input from imPlanBuyView.
        this.imProjectView = imPlanBuyView;

        this.iPropertyBuyModel = new PropertyBuyModel(mContext);
        this.iUseRateModel = new UseRateModel(mContext);
        this.iPropertyDetailModel = new PropertyDetailModel(mContext);
    }

    public PropertyBuyPresenter(Context mContext, IZRBuyView izrBuyView) {
        this.mContext = mContext;
        this.imzrBuyView = izrBuyView;
        this.izrBuyModel = new ZRBuyModel(mContext);
        this.iUseRateModel = new UseRateModel(mContext);
        this.iPropertyDetailModel = new PropertyDetailModel(mContext);
    }

    //加载计划详情
    public void loadPlanDetails(String planid) {
        // The endpoint path is expanded to a full API URL here. The planid parameter goes to the
        // model unchanged. On failure the error is only logged and the view gets no callback.
        iPropertyDetailModel.GetPlanDetail(ToolUtils.getFullApiUrl(mContext, "AssetProduct/GetNewProductDetailView"), planid, new PropertyDetailModel.OnGetNewProductDetailListener() {
            @Override
            public void onSuccess(PlanDetailInfo planDetailInfo) {
                // loadProperDetail receives a PlanDetailInfo here and a ProjectDetailInfo from
                // loadProjectDetails.
                imPlanBuyView.loadProperDetail(planDetailInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                imPlanBuyView.gotoLogin(false);
            }
        });
    }

    //加载项目详情
    public void loadProjectDetails(String borrowid) {
        // Follows the plan-details pattern with a different endpoint. A failure is only logged, so
        // the view gets no callback.
        iPropertyDetailModel.GetProDetail(ToolUtils.getFullApiUrl(mContext, "Trade/GetBorrowDetail"), borrowid, new PropertyDetailModel.OnGetProDetailListener() {
            @Override
            public void onSuccess(ProjectDetailInfo projectDetailInfo) {
                imPlanBuyView.loadProperDetail(projectDetailInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                imPlanBuyView.gotoLogin(false);
            }
        });
    }

    //加载债权详情
    public void loadZRDetails(String zrid) {
        // Needs the second constructor, since both the result and the login prompt go to
        // imzrBuyView.
        iPropertyDetailModel.GetZrDetail(ToolUtils.getFullApiUrl(mContext, "Transfer/GetBuyPayDetail"), zrid, new PropertyDetailModel.OnGeZrDetailListener() {
            @Override
            public void onSuccess(ZRDetailInfo zrDetailInfo) {
                imzrBuyView.loadZrDetails(zrDetailInfo);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }

            @Override
            public void onNoLogin() {
                imzrBuyView.gotoLogin(false);
            }
        });
    }

    // 计划协议
    public void loadPlanXieyi(String url, String borrowid, String code) {
        // The URL is used as given, unlike the detail loaders, which build it with getFullApiUrl.
        // This listener has no not-logged-in callback, and a failure only writes the log, with the
        // method name put in front of the message.
        iPropertyBuyModel.getXieYi(url, borrowid, code, new PropertyBuyModel.OnLoadXiYiListener() {
            @Override
            public void onSuccess(String xieyiTitle, String xieyiUrls) {
                imPlanBuyView.loadXieyi(xieyiTitle, xieyiUrls);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("loadPlanXieyi" + msg, e);

            }

        });
    }

    //项目协议
    public void loadProjectXieyi(String url, String borrowid, String code) {
        // Same as loadPlanXieyi apart from the log prefix and the view field, which under the
        // first constructor is the same object.
        iPropertyBuyModel.getXieYi(url, borrowid, code, new PropertyBuyModel.OnLoadXiYiListener() {
            @Override
            public void onSuccess(String xieyiTitle, String xieyiUrls) {
                imProjectView.loadXieyi(xieyiTitle, xieyiUrls);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("loadProjectXieyi" + msg, e);
            }
        });
    }


    //可用金额
    public void loadUserAmount(String url) {
        // The model returns two available-amount strings, and they are passed to the view in the
        // same order.
        iPropertyBuyModel.getUserAmount(url, new PropertyBuyModel.OnLoadUserAmount() {
            @Override
            public void onSuccess(String xwusableAmountStr, String hurusableAmount) {
                imPlanBuyView.loadUserAmount(xwusableAmountStr, hurusableAmount);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("loadUserAmount" + msg, e);

            }

            @Override
            public void onNoLogin() {
                imPlanBuyView.gotoLogin(false);
            }
        });
    }

    //可用金额
    public void loadZRUserAmount(String url) {
        // The ZR model returns a single available-amount string.
        izrBuyModel.getUserAmount(url, new ZRBuyModel.OnLoadUserAmount() {
            @Override
            public void onSuccess(String userAmount) {
                imzrBuyView.loadUserAmount(userAmount);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e("loadZRUserAmount" + msg, e);

            }

            @Override
            public void onNoLogin() {
                imzrBuyView.gotoLogin(false);
            }
        });
    }

    //计划购买
    public void buyPlan(String url, String borrwoid) {
        // Input is checked before any request. A money string of exactly "0" asks for an amount,
        // and an unticked agreement box asks for it to be ticked. Only then does loading appear
        // and the purchase start. Any other text, such as "100", passes the first check.
        if (imPlanBuyView.getTouziMoney().equals("0"))
            imPlanBuyView.showMsg("请输入购买金额");
        else if (!imPlanBuyView.isCheckXieYi())
            imPlanBuyView.showMsg("您还未勾选协议");
        else {
            imPlanBuyView.showLoading(1);
            // The amount and the getUseJiaxi and getUseDiyong choices are read from the view at
            // send time, after validation.
            iPropertyBuyModel.buyPlan(url, borrwoid, imPlanBuyView.getTouziMoney(), imPlanBuyView.getUseJiaxi(), imPlanBuyView.getUseDiyong(), new PropertyBuyModel.OnBuyPlanListener() {
                @Override
                public void onSuccess(String outer_trade_no, String borrowId) {
                    // On success it navigates first and then hides loading, the reverse of the
                    // order in buyZR.
                    imPlanBuyView.GotoSuc(outer_trade_no, borrowId);
                    imPlanBuyView.hideLoading(1);
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // The server message is shown first. When the exception's message mentions
                    // SocketTimeoutException, a second message about the network connection
                    // follows it.
                    imPlanBuyView.showMsg(msg);
                    LogUtils.e("buyPlan" + msg, e);
                    imPlanBuyView.hideLoading(1);

                    if (e!=null&&e.getMessage()!=null&&e.getMessage().contains("SocketTimeoutException")){
                        imPlanBuyView.showMsg("网络连接失败！");
                    }
                }
            });
        }
    }

    //项目购买
    public void buyProject(String url, String borrwoid) {
        // Same checks as buyPlan, made against imProjectView, including the exact "0" test.
        if (imProjectView.getTouziMoney().equals("0")) imProjectView.showMsg("请输入购买金额");
        else if (!imProjectView.isCheckXieYi()) imProjectView.showMsg("您还未勾选协议");
        else {
            imProjectView.showLoading(1);
            // The input values come from imPlanBuyView, which under the first constructor is the
            // same object as imProjectView.
            iPropertyBuyModel.buyProject(url, borrwoid, imPlanBuyView.getTouziMoney(), imPlanBuyView.getUseJiaxi(), imPlanBuyView.getUseDiyong(), new PropertyBuyModel.OnBuyProjectListener() {
                @Override
                public void onSuccess(String outer_trade_no, String borrowId) {
                    imProjectView.GotoSuc(outer_trade_no, borrowId);
                    imProjectView.hideLoading(1);

                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // Unlike buyPlan, no extra timeout message is added; only msg reaches the
                    // user.
                    imProjectView.showMsg(msg);
                    imProjectView.hideLoading(1);
                    LogUtils.e("buyProject" + msg, e);
                }
            });
        }
    }

    public void buyZR(String url, String borrowid) {
        // This path tests for an empty string instead of "0", so an entry of "0" passes this check
        // and goes on to buyZR.
        if (imzrBuyView.getMoney().equals(""))
            imzrBuyView.showMsg("请输入购买金额");
        else if (!imzrBuyView.isCheckXieYi())
            imzrBuyView.showMsg("您还未勾选协议");
        else {
            imzrBuyView.showLoading(1);
            // Besides the entered amount, the view's total amount is also sent to the model.
            izrBuyModel.buyZR(url, borrowid, imzrBuyView.getMoney(), imzrBuyView.getTotalAmount(), new ZRBuyModel.OnBuyZRListener() {
                @Override
                public void onSuccess(String outer_trade_no, String borrowId) {
                    // Here the indicator is hidden before navigating. A failure shows the server's
                    // message.
                    imzrBuyView.hideLoading(1);
                    imzrBuyView.goToSuc(outer_trade_no, borrowId);
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // Only msg reaches the user; no separate timeout message is added as in
                    // buyPlan.
                    imzrBuyView.hideLoading(1);
                    imzrBuyView.showMsg(msg);
                    LogUtils.e("buyZR" + msg, e);
                }
            });
        }
    }
}
