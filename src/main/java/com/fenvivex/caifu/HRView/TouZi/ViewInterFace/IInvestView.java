/*
 * Declares the callbacks a list screen offers its presenter: loading state, two paged lists with
 * page and total counts, their empty-state messages, a titled link, bottom frame items, and an ad
 * area that can be shown or hidden.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ZRListInfo;

import java.util.List;

public interface IInvestView {
    void showLoading();

    void hideLoading(int page);

    void showZrListData(List<ZRListInfo> zrListInfos, int page, int total);

    void showNoZrMsg();

    void showProListData(List<FProListInfo> proListInfos, int page, int total);

    void showNoProMsg();

    void showaboutWangdai(String title, String url);

    void showBotFrameInfo(List<NewFrameInfo> nInfos);

    void showProAd(List<AdverContentInfo> advers);

    void hideProAd();
}
