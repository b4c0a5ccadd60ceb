package com.fenvivex.caifu.bean;

/**
 * A personal message of the message centre (Users/GetMessageList). SendTime is a full
 * "yyyy-MM-dd HH:mm:ss" string and Content is HTML.
 */
public class MessageInfo {

    private String ID;
    private String Title;
    private String SendTime;
    private String Content;
    private boolean ReceiverIsRead;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getSendTime() {
        return SendTime;
    }

    public String getContent() {
        return Content;
    }

    public boolean getReceiverIsRead() {
        return ReceiverIsRead;
    }

    public void setReceiverIsRead(boolean receiverIsRead) {
        ReceiverIsRead = receiverIsRead;
    }
}
