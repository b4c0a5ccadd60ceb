/*
 * Declares the invest-list loaders, each handing its result to a listener type nested in
 * TouZiListModel.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.TouZiListModel;

/**
 * Same calls as IDingqiListModel, except that loadPlanBot here also takes a code.
 */
public interface ITouziListModel {
    /**
     * pageIndex picks the page to fetch; IndexPresenter always passes 1 here to get the first
     * page.
     */
    void loadProList(String url, int pageIndex, TouZiListModel.OnLoadProListListener listener);
    void loadzrList(String url, int pageIndex, TouZiListModel.OnLoadZrListListener listener);
    void loadPlanList( TouZiListModel.OnLoadPlanListListener listener);
    void loadsxmIndex(String url,  TouZiListModel.OnLoadSxmIndexListener listener);
    void loadPlanBot(String code, TouZiListModel.OnLoadPlanBotListener listener);
}
