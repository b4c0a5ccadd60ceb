/*
 * Holds a registration result. Only cMsg has both a setter and a getter, so it is the only value
 * that can be read back from the object; the other five fields can be set but not read through
 * this class.
 */
package com.fenvivex.caifu.bean;

/**
 * 注册结果
 */
public class RegInfo {
    private String sercrtid;
    private String thisscore;
    private String nextscore;
    private String cMsg;
    private String redirect;
    private String detail;

    public void setSercrtid(String sercrtid) {
        this.sercrtid = sercrtid;
    }

    public void setThisscore(String thisscore) {
        this.thisscore = thisscore;
    }

    public void setNextscore(String nextscore) {
        this.nextscore = nextscore;
    }

    public String getcMsg() {
        return cMsg;
    }

    public void setcMsg(String cMsg) {
        this.cMsg = cMsg;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
