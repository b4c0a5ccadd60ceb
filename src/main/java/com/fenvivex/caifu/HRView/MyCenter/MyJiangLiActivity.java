/*
 * Picks the title, endpoint, extra parameter and row layout from the TYPE extra, and reuses the
 * shared record list for four reward views.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import org.json.JSONObject;

import java.util.Map;

/**
 * 我的奖励。TYPE：0 奖励汇总，1 加息券，2 抵用券（未使用的），3 体验金。
 */
public class MyJiangLiActivity extends RecordListActivity {

    private int getType() {
        // Read again on each call; a missing TYPE gives 0, the reward summary.
        return getIntent().getIntExtra("TYPE", 0);
    }

    @Override
    protected String getTitleText() {
        switch (getType()) {
            case 1:
                return "我的加息券";
            case 2:
                return "我的抵用券";
            case 3:
                return "我的体验金";
            default:
                return "我的奖励";
        }
    }

    @Override
    protected String getPath() {
        switch (getType()) {
            case 1:
                return "Trade/GetMyRateList";
            case 2:
                return "Trade/GetUserPreferential";
            case 3:
                return "Trade/GetExperienceDetail";
            default:
                return "Trade/GetUserPreferentialTotal";
        }
    }

    @Override
    protected void putParams(Map<String, String> params) {
        if (getType() == 2) {
            // 1 未使用
            params.put("type", "1");
        }
    }

    @Override
    protected String[] getRowTexts(JSONObject row) {
        switch (getType()) {
            case 1:
                // Coupons leave the time slot empty; for example, a rate of 1.5 shows as "+1.5%".
                return new String[]{row.optString("title"), "+" + row.optString("rate") + "%", condition(row), ""};
            case 2:
                return new String[]{row.optString("title"), row.optString("amount") + "元", condition(row), ""};
            default:
                // Types 0 and 3 use the default title, value, des and time fields.
                return super.getRowTexts(row);
        }
    }

    /**
     * 券的使用条件：起投金额，期限要求为 0 时不写。
     */
    private String condition(JSONObject row) {
        String term = row.optString("minTerm");
        // minAmount 100 with minTerm 3 gives "投资满100元、期限3个月及以上可用"; a minTerm of "0" or a missing
        // one gives "投资满100元可用".
        return "投资满" + row.optString("minAmount") + "元" + (term.equals("0") || term.equals("") ? "" : "、期限" + term + "个月及以上") + "可用";
    }
}
