/*
 * Contract for message operations that each answer through a MessageModel listener: paged message
 * and notice lists, a login check, and marking all messages or one message read.
 */
package com.fenvivex.caifu.HRModel.Index;

public interface IMessageModel {

    void getMessageList(int pageindex, MessageModel.OnLoadMessageListener onLoadMessageListener);

    void getNoticeList(int pageindex, MessageModel.OnLoadNoticeListener onLoadNoticeListener);

    void checkLogin(MessageModel.OnCheckLoginListener onCheckLoginListener);

    void readAllMessage(MessageModel.OnReadAllMessageListener onReadAllMessageListener);

    void readSingleMessage(String messageid, MessageModel.OnReadSingleMessageListener onReadSingleMessageListener);

}
