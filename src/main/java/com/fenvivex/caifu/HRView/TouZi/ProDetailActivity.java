/*
 * Reuses the fixed-term detail screen unchanged and overrides only two things: where the detail is
 * loaded from and which buy screen opens.
 */
package com.fenvivex.caifu.HRView.TouZi;

import com.fenvivex.caifu.HRPresenter.TouZi.PropertyDetailPresenter;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.bean.FProListInfo;

/**
 * 网贷产品详情。界面、分享、网页和按钮都与定期的 CaifuProDetailActivity 相同（同样的 "DETAIL"
 * FProListInfo，只用其中的 borrowId），只是详情从网贷接口 Trade/GetBorrowDetail 取，
 * 结果照样回到 loadPropertyDetail；购买进网贷的 ProjectBuyActivity。
 */
public class ProDetailActivity extends CaifuProDetailActivity {

    @Override
    protected void initData() {
        // The "DETAIL" extra must be present and hold an FProListInfo. Without extras, or with
        // another type under that key, this line throws.
        FProListInfo fProListInfo = (FProListInfo) getIntent().getExtras().getSerializable("DETAIL");
        new PropertyDetailPresenter(this, this).getProjectDetail(fProListInfo.getBorrowId());
    }

    @Override
    protected Class<?> getBuyActivity() {
        return ProjectBuyActivity.class;
    }
}
