/*
 * Mediates between the message screen and its model: each public method starts a model request,
 * and an anonymous listener turns the result into view calls. loadMessage and readAllMessage treat
 * error code 1001 as a login problem and show the login view, while any other error hides it. The
 * loadType passed by the caller decides whether the loading indicator is hidden: only type 0 hides
 * it.
 */
package com.fenvivex.caifu.HRPresenter.Index;

import android.content.Context;

import com.fenvivex.caifu.HRModel.Index.IMessageModel;
import com.fenvivex.caifu.HRModel.Index.MessageModel;
import com.fenvivex.caifu.HRView.Index.IMessageView;
import com.fenvivex.caifu.bean.MessageInfo;
import com.fenvivex.caifu.bean.NoticeInfo;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.List;

public class MessagePresenter {
	private IMessageView mIMessageView;
	private IMessageModel mIMessageModel;
	private Context mContext;

	public MessagePresenter(Context context, IMessageView iMessageView) {
		mContext = context;
		mIMessageView = iMessageView;
		mIMessageModel = new MessageModel(context);
	}

	/**
	 * 获取消息
	 */
	public void loadMessage(int pageIndex, final int loadType) {
		// Without a stored secret id no request is made, and the login view is shown instead.
		if (ToolUtils.getSecretId(mContext).isEmpty()) {
			mIMessageView.showLoginView();
		} else {
			mIMessageModel.getMessageList(pageIndex,
					new MessageModel.OnLoadMessageListener() {
						@Override
						public void onSuccess(List<MessageInfo> messageInfos,
								int totPage) {
							mIMessageView.hideLoginView();
							mIMessageView.loadMessageData(messageInfos,
									loadType, totPage);
							mIMessageView.hideWithoutMessageData();
							// Only loadType 0 hides the loading indicator; any other loadType
							// leaves it as it is.
							if (loadType == 0)
								mIMessageView.hideloading();
						}

						@Override
						public void onFailure(int code, String msg,
								Exception e) {
							// Code 1001 is handled as not logged in; any other failure shows msg
							// in the empty-data view.
							if (code == 1001) {
								mIMessageView.showLoginView();
							} else {
								mIMessageView.hideLoginView();
								mIMessageView.showWithoutMessageData(msg);
							}
							if (loadType == 0)
								mIMessageView.hideloading();
							// A timeout is detected by the exception text containing
							// SocketTimeoutException, and it adds a network-failure message
							// through showMsg on top of the empty view.
							if (e != null) {
								if (e.getMessage() != null && e.getMessage().contains(
										"SocketTimeoutException")) {
									mIMessageView.showMsg("网络连接失败！");
								}
							}
						}
					});
		}
	}

	/**
	 * 获取公告
	 */
	public void loadNotice(int pageIndex, final int loadType) {
		// Unlike loadMessage, notices are fetched without checking the secret id, and a failure
		// never shows the login view.
		mIMessageModel.getNoticeList(pageIndex,
				new MessageModel.OnLoadNoticeListener() {
					@Override
					public void onSuccess(List<NoticeInfo> noticeInfos,
							int totPage) {
						mIMessageView.loadNoticeData(noticeInfos, loadType,
								totPage);
						mIMessageView.hideWithoutNoticeData();
						if (loadType == 0)
							mIMessageView.hideloading();
					}

					@Override
					public void onFailure(int code, String msg, Exception e) {
						mIMessageView.showWithoutNoticeData(msg);
						if (loadType == 0)
							mIMessageView.hideloading();
					}
				});
	}

	/**
	 * 检查是否登录
	 */
	public void checkLogin() {
		mIMessageModel
				.checkLogin(new MessageModel.OnCheckLoginListener() {

					@Override
					public void onSuccess() {
						mIMessageView.hideLoginView();
					}

					@Override
					public void onFailure() {
						mIMessageView.showLoginView();
					}
				});
	}

	/**
	 * 读取全部消息
	 */
	public void readAllMessage() {
		// The indicator is shown here and hidden in both callbacks, so it is dismissed once the
		// model replies either way.
		mIMessageView.showloading();
		mIMessageModel
				.readAllMessage(new MessageModel.OnReadAllMessageListener() {

					@Override
					public void onSuccess(String msg) {
						mIMessageView.hideLoginView();
						mIMessageView.showMsg(msg);
						mIMessageView.hideloading();
					}

					@Override
					public void onFailure(int code, String msg) {
						if (code == 1001) {
							mIMessageView.showLoginView();
						} else {
							mIMessageView.hideLoginView();
							mIMessageView.showMsg(msg);
						}
						mIMessageView.hideloading();
					}
				});
	}

	/**
	 * 阅读单个信息控制
	 * 
	 * @param messageId
	 */
	public void readSingleMessage(String messageId) {
		// Both callbacks are empty, so the result of marking a single message read never reaches
		// the view.
		mIMessageModel.readSingleMessage(messageId,
				new MessageModel.OnReadSingleMessageListener() {

					@Override
					public void onSuccess(String msg) {
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				});
	}
}
