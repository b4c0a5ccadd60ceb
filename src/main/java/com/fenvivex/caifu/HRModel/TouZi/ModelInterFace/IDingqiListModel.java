/*
 * Declares loaders for the paged pro and zr lists, the plan list, the sxm index and the plan
 * bottom data, each answering through a listener nested in DingqiListModel.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.DingqiListModel;

public interface IDingqiListModel {
    void loadProList(String url, int page, DingqiListModel.OnLoadProListListener listener);

    void loadzrList(String url, int page, DingqiListModel.OnLoadZrListListener listener);

    void loadPlanList(DingqiListModel.OnLoadPlanListListener listener);

    void loadsxmIndex(String url, DingqiListModel.OnLoadSxmIndexListener listener);

    void loadPlanBot(DingqiListModel.OnLoadPlanBotListener listener);
}
