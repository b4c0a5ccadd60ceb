/*
 * Loads the detail of one record by bidId from a URL the caller supplies.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.ProjectRecordDetailModel;

/**
 * 投资记录详情
 */
public interface IProjectRecordDetailModel {
    void loadData(String url, String bidId, ProjectRecordDetailModel.OnLoadDataListener onLoadDataListener);
}
