/*
 * Detail screen contract; ZRDetailActivity implements it and receives the detail as an untyped
 * Object that it casts.
 */
package com.fenvivex.caifu.HRView.TouZi.ViewInterFace;

public interface IPropertyDetailView {
    void loadPropertyDetail(Object obj);
    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void ToKefuCenter(String nurl);

    void getShareContent(String swhowResult);

    void showShareTishiView();
}
