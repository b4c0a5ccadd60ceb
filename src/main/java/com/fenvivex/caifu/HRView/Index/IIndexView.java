package com.fenvivex.caifu.HRView.Index;

import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.BuyRecordInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.IndexProInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.SxmIndexInfo;

import java.util.List;

/**
 * 首页-view
 */
public interface IIndexView {

	/** 显示过渡界面 */
	void showLoading();

	/** 隐藏过渡界面 */
	void hideLoading();

	/**
	 * 设置信息按钮样式
	 * 
	 * @param mStyle
	 *            消息状态
	 */
	public void setMsgIconStyle(int mStyle);

	/**
	 * 展示滚动条
	 * 
	 * @param mAdverContentInfos
	 *            宣传图片数据
	 */
	public void showTopBanner(List<AdverContentInfo> mAdverContentInfos);

	/**
	 * 展示公告数据
	 * 
	 * @param mAdverContentInfos
	 *            文字滚动数据
	 */
	public void showReadTxt(List<AdverContentInfo> mAdverContentInfos);

	/**
	 * 展示量财产宝
	 * 
	 * @param pIndexProInfo
	 *            量财产宝数据
	 */
	public void showIndexPro(IndexProInfo pIndexProInfo);

	/**
	 * 显示悬浮窗
	 * 
	 * @param showView
	 *            是否显示悬浮窗
	 * @param pFrameInfos
	 *            悬浮窗数据
	 */
	public void showXuanfu(boolean showView, List<NewFrameInfo> pFrameInfos);

	/**
	 * 展示中间banner图
	 * 
	 * @param mAdverContentInfo
	 */
	public void showCenterBanner(AdverContentInfo mAdverContentInfo);

	/**
	 * 展示中间模块显示
	 * 
	 * @param mFrameInfos
	 */
	public void showCenterFrameInfo(List<NewFrameInfo> mFrameInfos);

	/**
	 * 展示定期理财数据
	 * 
	 * @param mFProListInfos
	 *            理财产品的数据bean
	 */
	public void showDqProListData(List<FProListInfo> mFProListInfos);

	/**
	 * 展示网贷理财数据
	 * 
	 * @param mFProListInfos
	 */
	public void showWdProListData(List<FProListInfo> mFProListInfos);

	/**
	 * 展示下面模块内容显示
	 * 
	 * @param mNewFrameInfos
	 */
	public void showBotFrameInfo(List<NewFrameInfo> mNewFrameInfos);

	/**
	 * 展示最新成交记录
	 * 
	 * @param mBuyRecordInfos
	 *            成交数据列表bean
	 */
	public void showBuyRecord(List<BuyRecordInfo> mBuyRecordInfos);

	/** 展示底部banner图 */

	public void showBotBanner(IndexBannerInfo mIndexAdBannerInfo);

	/**
	 * 展示沪深数据
	 * 
	 * @param mSzcai
	 */
	public void showHqData(SxmIndexInfo mSzcai);

	/**
	 * 展示更多量定期
	 */
	public void loadTjydMore(List<NewFrameInfo> pFrameList);

	/**
	 * 
	 * 加载产品详情信息
	 * 
	 * @param mPlanDetailInfo
	 */
	void loadIndexProBuyDetail(PlanDetailInfo mPlanDetailInfo);

}
