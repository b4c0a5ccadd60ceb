/*
 * Declares what the main screen must do: show the bottom tabs, prompt for an app update, show or
 * hide first-level notices, show or skip the launch guide picture, load guide pages, and show or
 * hide loading.
 */
package com.fenvivex.caifu.HRView.Main;

import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;

import java.util.List;

/**
 * 主页面
 */
public interface IMainView {
    /**
     * 底部菜单
     */
    void loadBotTab(List<NewFrameInfo> bottombarframeinfos);

    /**
     * 版本更新提示
     */
    void showUpdateApp(boolean qiangzhi, String msg, String url, String newversion);

    /**
     * 一级公告
     */
    void loadYijiGongGao(List<YiJiGongGaoInfo> yiJiGongGaoInfos);

    void hideyijigonggao();

    /**
     * 启动引导图
     */
    void showGuidPic(String path);

    void noshowGuidPic();

    /**
     * 开机引导页
     */
    void loadZhiYin(List<NewFrameInfo> newFrameInfos);

    void showLoading();

    void hideLoading();
}
