package com.fenvivex.caifu.HRView.Index;

import com.fenvivex.caifu.bean.MessageInfo;
import com.fenvivex.caifu.bean.NoticeInfo;

import java.util.List;

/**
 * View side of the message center, driven by MessagePresenter. Both list callbacks share the
 * requestType codes 0 initial, 1 refresh and 2 load more. mTotalCount is a page count compared
 * with the current page number.
 */
public interface IMessageView {
	/**
	 * 显示加载中
	 */
	void showloading();

	/**
	 * 隐藏加载中
	 */
	void hideloading();

	/**
	 * 显示提示信息
	 */
	void showMsg(String msg);

	/**
	 * 加载消息数据
	 * 
	 * @param mMessageInfos
	 * @param requestType
	 *            0：初次加载 1：刷新 2：加载更多
	 * @param mTotalCount
	 *            总页数
	 */
	void loadMessageData(List<MessageInfo> mMessageInfos, int requestType,
			int mTotalCount);

	/**
	 * 显示无消息数据
	 * 
	 * @param msg
	 */
	void showWithoutMessageData(String msg);

	/**
	 * 隐藏无数据布局
	 */
	void hideWithoutMessageData();

	/**
	 * 显示公告数据
	 * 
	 * @param mNoticeInfos
	 * @param requestType 0：初次加载 1：刷新 2：加载更多
	 * @param mTotalCount 总页数
	 */
	void loadNoticeData(List<NoticeInfo> mNoticeInfos, int requestType,
			int mTotalCount);

	/**
	 * 显示无公告数据
	 * 
	 * @param msg
	 */
	void showWithoutNoticeData(String msg);
	
	/**
	 * 隐藏无数据布局
	 */
	void hideWithoutNoticeData();

	/**
	 * 显示登录布局
	 */
	void showLoginView();
	
	
	/**
	 * 隐藏登录布局
	 */
	void hideLoginView();
}
