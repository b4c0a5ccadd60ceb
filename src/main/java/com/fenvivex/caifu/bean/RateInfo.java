/*
 * Holds a return trend: a per-period list plus summary figures over it, all as numeric text. The
 * summaries are stored fields, not computed from rateList, so they can be shown without walking
 * the list.
 */
package com.fenvivex.caifu.bean;

import java.util.List;

/**
 * 随心买收益走势（FreeBuy/GetNewFreeBuyChange 的 data）：每期的七日年化和万元收益，以及两者的
 * 平均、最大、最小值（都是数字文本）。
 */
public class RateInfo {
    private String averageRate;
    private String maxRate;
    private String minRate;
    private String averageMoney;
    private String maxMoney;
    private String minMoney;
    /**
     * Null when absent, so a chart built from it should check for null and for an empty list.
     */
    private List<RateListBean> rateList;

    public String getAverageRate() {
        return averageRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public String getMinRate() {
        return minRate;
    }

    public String getAverageMoney() {
        return averageMoney;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public List<RateListBean> getRateList() {
        return rateList;
    }

    /**
     * One read-only point of the trend; its values are text that must be parsed before plotting.
     */
    public static class RateListBean {
        private String period;
        private String sDayRate;
        private String tenThousandProfit;

        public String getPeriod() {
            return period;
        }

        public String getSDayRate() {
            return sDayRate;
        }

        public String getTenThousandProfit() {
            return tenThousandProfit;
        }
    }
}
