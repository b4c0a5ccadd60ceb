/*
 * Presenter that loads one record's details through ProjectRecordDetailModel and passes the result
 * to the view. loadData shows the loading state, and each of the three callbacks (success, failure
 * and no-login) hides it again. Success passes the data on, and no-login sends the user to the
 * login screen.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IProjectRecordDetailModel;
import com.fenvivex.caifu.HRModel.MyCenter.ProjectRecordDetailModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordDetailView;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;

public class ProjectRecordDetailPresenter {
    private Context mContext;

    private IProjectRecordDetailView imProjectRecordDetailView;
    private IProjectRecordDetailModel iProjectRecordDetailModel;

    public ProjectRecordDetailPresenter(Context context,IProjectRecordDetailView iProjectRecordDetailView){
        this.mContext=context;
        this.imProjectRecordDetailView=iProjectRecordDetailView;
        this.iProjectRecordDetailModel=new ProjectRecordDetailModel(mContext);
    }

    public void loadData(String url,String bidId){
        imProjectRecordDetailView.showLoading();
        iProjectRecordDetailModel.loadData(url,bidId,new ProjectRecordDetailModel.OnLoadDataListener() {
            @Override
            public void onSuccess(ProjectRecordDetailInfo projectRecordDetailInfo) {
                // The data is handed over before the loading state is hidden.
                imProjectRecordDetailView.loadData(projectRecordDetailInfo);
                imProjectRecordDetailView.hideLoading();
            }

            @Override
            public void onFailure(String msg,Exception e) {
                LogUtils.e(msg,e);
                imProjectRecordDetailView.hideLoading();
                // Only a failure whose exception message contains "SocketTimeoutException" shows a
                // network message. Other failures, and those with a null exception or message, are
                // only logged.
                if (null!=e&&e.getMessage()!=null&&e.getMessage().contains("SocketTimeoutException")){
                    imProjectRecordDetailView.showMsg("网络连接失败！");
                }
            }

            @Override
            public void onNoLogin() {
                imProjectRecordDetailView.hideLoading();
                imProjectRecordDetailView.gotoLogin();
            }
        });
    }
}
