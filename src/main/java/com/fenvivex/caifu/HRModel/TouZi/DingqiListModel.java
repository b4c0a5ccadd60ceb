/*
 * Only passes the context up, so loadPlanList here still posts to the parent's fixed plan path.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

/**
 * 定期一侧的列表模型。请求与 TouZiListModel 完全相同（定期的路径由调用方传入），监听接口也沿用它的。
 */
public class DingqiListModel extends TouZiListModel {

    public DingqiListModel(Context context) {
        super(context);
    }
}
