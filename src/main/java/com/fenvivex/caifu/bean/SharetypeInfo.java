package com.fenvivex.caifu.bean;

/**
 * 一个分享方式：shareType 为 ShareAdapter 认的编码（4000 QQ、4001 微信、4002 朋友圈、4003 短信……），
 * shareName 为分享 JSON 里 sharparams 的名字（QQFriends、WeChatFriends、WeChatMoments、SMS）。
 */
public class SharetypeInfo {
    private int shareType;
    private String shareName;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
