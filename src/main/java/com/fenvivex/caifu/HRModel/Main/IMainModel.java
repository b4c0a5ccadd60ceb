/*
 * Contract for loading one page's notice list through a listener.
 */
package com.fenvivex.caifu.HRModel.Main;

public interface IMainModel {
    /**
     * 一级公告
     */
    void getYiJiGongGao(String pageCode, MainModel.onLoadYiJiGongGaoListener onLoadYiJiGongGaoListener);
}
