package com.fenvivex.caifu.bean;

/**
 * A platform notice of the message centre (Cms/GetArticlesPageByCode, code "hel_notic").
 * StartTime is a full "yyyy-MM-dd HH:mm:ss" string, Content is HTML and URL the notice's page.
 */
public class NoticeInfo {

    private String Title;
    private String Content;
    private String StartTime;
    private String URL;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getURL() {
        return URL;
    }
}
