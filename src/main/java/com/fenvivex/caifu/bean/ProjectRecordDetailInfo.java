/*
 * Holds the detail of one investment record: a timeline of events, a list of title/value cells for
 * the header, and several links. Both lists are read-only from outside and either may be null, so
 * check each before iterating. The nested types expose getters only.
 */
package com.fenvivex.caifu.bean;

import java.util.List;

/**
 * 投资记录详情（Trade/GetInvestDetail、TmallTrade/GetInvestDetail）。innerlist 为回款时间轴，
 * 为 null 时表示没有时间轴；innerDic 为顶部的项目信息；Isjihe 为 "1" 时只显示匹配按钮（jiheurl）。
 */
public class ProjectRecordDetailInfo {
    private List<InnerlistBean> innerlist;
    private List<InnerDicBean> innerDic;
    private String contractUrl;
    private String czUrl;
    private String rateStr;
    private String borrowID;
    private String Isjihe;
    private String jiheurl;

    public List<InnerlistBean> getInnerlist() {
        return innerlist;
    }

    public List<InnerDicBean> getInnerDic() {
        return innerDic;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public String getCzUrl() {
        return czUrl;
    }

    public String getRateStr() {
        return rateStr;
    }

    public String getBorrowID() {
        return borrowID;
    }

    public String getIsjihe() {
        return Isjihe;
    }

    public String getJiheurl() {
        return jiheurl;
    }

    /**
     * 时间轴上的一个事件。eventDate 形如 "2026-05-01"；eventStatus 为 "1" 表示已回款。
     */
    public static class InnerlistBean {
        /**
         * Kept as text. In the fixed-width year-month-day form, plain string order matches date
         * order, so sorting needs no parsing.
         */
        private String eventDate;
        private String eventAmount;
        private String eventName;
        private String eventDes;
        /**
         * This is text; any value other than "1", null included, marks the event as not yet
         * repaid.
         */
        private String eventStatus;

        public String getEventDate() {
            return eventDate;
        }

        public String getEventAmount() {
            return eventAmount;
        }

        public String getEventName() {
            return eventName;
        }

        public String getEventDes() {
            return eventDes;
        }

        public String getEventStatus() {
            return eventStatus;
        }
    }

    /**
     * 顶部信息的一格：名称与值。
     */
    public static class InnerDicBean {
        private String title;
        /**
         * The value is display text rather than a number, so a cell can hold any formatted value.
         */
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
