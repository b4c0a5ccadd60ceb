/*
 * Bridges a WebView page to native screens. JavaScript calls the @JavascriptInterface methods, and
 * each one does one of two things. It either maps a numeric order (optionally with a string
 * parameter) to an Activity launched through startIntent, or it forwards its arguments to
 * listeners that the host registers through the setters. The Context passed in is cast to Activity
 * whenever a screen is launched or finished, so it must be an Activity. The OnexcuJsListener must
 * be set before the page calls any method that uses it, because those calls have no null check.
 * The host sets the link fields and isCanBack in advance, and they are read when a launch happens.
 */
package com.fenvivex.caifu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.MyCenter.AboutUsActivity;
import com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty;
import com.fenvivex.caifu.HRView.MyCenter.CZTXJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.CheckOldPhoneActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.HRView.MyCenter.EverDayPicActivity;
import com.fenvivex.caifu.HRView.MyCenter.FSetActivity;
import com.fenvivex.caifu.HRView.MyCenter.ForgetPwdActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBankListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBillListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyJiangLiActivity;
import com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity;
import com.fenvivex.caifu.HRView.MyCenter.ProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.PwdManagerActivity;
import com.fenvivex.caifu.HRView.MyCenter.RegActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmJiaoYiJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmPiPeiActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmShouYiMingxiActivity;
import com.fenvivex.caifu.HRView.MyCenter.TiXianActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyStateActivity;
import com.fenvivex.caifu.HRView.MyCenter.UpdateNickNameActivity;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmChangeActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRDetailActivity;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.bean.ZRListInfo;

/**
 * javascript与java交互类
 *
 */
public class HuRongJavaScriptInterface {
	/**
	 * Cast to Activity for starting and finishing screens, so a non-Activity Context makes those
	 * paths throw ClassCastException.
	 */
	private Context mContext;
	/**
	 * mLinkUrl and mgotoName are set together by setLinkUrl and are read only by order 52.
	 */
	private String mLinkUrl;
	private String mgotoName;
	private String mTitle;
	private boolean mIsFinsh;
	/**
	 * Defaults to true, so launched screens stack on top of the host; when false, both startIntent
	 * overloads finish the host right after launching.
	 */
	private boolean isCanBack=true;

	public HuRongJavaScriptInterface(Context oContext) {
		mContext = oContext;
	}

	public void setLinkUrl(String oUrl,String gotoName) {
		mLinkUrl = oUrl;
		mgotoName = gotoName;
	}

	public void setisCanBack(boolean isCanBack) {
		this.isCanBack = isCanBack;
	}

	public void setIsFinsh(boolean isFinsh) {
		mIsFinsh=isFinsh;
	}
	/**
	 * JS 通过 order 指定要打开的原生页面
	 * @param order JS与android约定的页面编号
	 */
	@android.webkit.JavascriptInterface
	public void onAndroid(int order){
		// Handles orders that need no argument from the page; the two-argument overload below
		// handles those that do.
		LogUtils.i("orderss"+order);
		// Orders not listed fall to default and do nothing. Some codes share a target: 57 and 58
		// both open CaiFuMainActivity with PAGECODE 3, and 70 and 700 both open DingqiActivity
		// with type "1".
		switch (order) {
		case 52:
			// Only when both setLinkUrl values are non-null does the login flow receive mgotoName
			// and a bundle carrying DETAILURL; otherwise it gets an empty name and a null bundle.
			if(mLinkUrl!=null&&mgotoName!=null){
				Bundle bundle=new Bundle();
				bundle.putString("DETAILURL", mLinkUrl);
				bundle.putString("LAIYUANTYPE", "");
				bundle.putString("FULLADID", "");
				ToolUtils.GoToLoginStyle((Activity)mContext,mgotoName , bundle,true);
			}else{
				ToolUtils.GoToLoginStyle((Activity)mContext,"" , null,true);
			}
			break;
		case 53:
			startIntent(RegActivity.class);
			break;
		case 54:
			// The result arrives through loginstate: a logged-in user goes straight to
			// OpenCunguanActivity, otherwise the login flow is given that Activity's fully
			// qualified class name as its target.
			ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
				@Override
				public void loginstate(boolean isLoginSuc) {
					if (isLoginSuc) {
						startIntent(OpenCunguanActivity.class);
					}else{
						ToolUtils.GoToLoginStyle((Activity)mContext,"com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity" , null,true);
					}
				}
			});
			break;
		case 55:
			startIntent(WangDaiActivity.class);
			break;
		case 56:
			Bundle b_index=new Bundle();
			b_index.putInt("PAGECODE", 6);
			startIntent(CaiFuMainActivity.class,b_index);
			break;
		case 57:
		case 58:
			Bundle b_centet=new Bundle();
			b_centet.putInt("PAGECODE", 3);
			startIntent(CaiFuMainActivity.class,b_centet);
			break;
		case 61:
			startIntent(MyMsgCenterActivity.class);
			break;
		case 67:
			startIntent(SxmIndexActivity.class);
			break;
		case 68:
			// An empty SxmDetailInfo is sent under DETAIL, with TYPE 2.
			SxmDetailInfo sxmDetailInfo = new SxmDetailInfo();
			Bundle b_sxm_buy=new Bundle();
			b_sxm_buy.putSerializable("DETAIL", sxmDetailInfo);
			b_sxm_buy.putInt("TYPE", 2);
			startIntent(SxmBuyActivity.class,b_sxm_buy);
			break;
		case 69:
			startIntent(SxmChangeActivity.class);
			break;
		case 70:
			Bundle b_zr_wd=new Bundle();
			b_zr_wd.putString("type", "1");
			startIntent(DingqiActivity.class,b_zr_wd);
			break;
		case 73:
			Bundle b_faxian=new Bundle();
			b_faxian.putInt("PAGECODE", 2);
			startIntent(CaiFuMainActivity.class,b_faxian);
			break;
		case 75:
			// The no-argument form sends an empty nickname; order 75 in the two-argument overload
			// sends the page's value instead.
			Bundle b_nickname=new Bundle();
			b_nickname.putString("nickname", "");
			startIntent(UpdateNickNameActivity.class,b_nickname);
			break;
		case 74:
			// Unlike the other cases, this one finishes the host regardless of isCanBack.
			startIntent(AccountInfoActivty.class);
			((Activity)mContext).finish();
			break;
		case 76:
			startIntent(MyBankListActivity.class);
			break;

		case 78:
			// NEEDCHONGZHI is empty here; order 78 in the two-argument overload fills it from
			// param.
			Bundle b_chongzhi = new Bundle();
			b_chongzhi.putString("NEEDCHONGZHI", "");
			b_chongzhi.putString("FORMNAME", "");
			startIntent(CaiFuChongZhiActivity.class,b_chongzhi);
			break;
		case 79:
			Bundle b_cz_jilu=new Bundle();
			// CZTXJiLuActivity is shared: pagetype 1 here, pagetype 2 for order 81.
			b_cz_jilu.putInt("pagetype", 1);
			startIntent(CZTXJiLuActivity.class,b_cz_jilu);
			break;
		case 80:
			Bundle b_t=new Bundle();
			b_t.putString("TIXIANMONEY", "");
			startIntent(TiXianActivity.class,b_t);
			break;
		case 81:
			Bundle b_tx_jilu=new Bundle();
			b_tx_jilu.putInt("pagetype", 2);
			startIntent(CZTXJiLuActivity.class,b_tx_jilu);
			break;
		case 82:
			startIntent(FSetActivity.class);
			break;
		case 83:
			startIntent(PwdManagerActivity.class);
			break;
		case 84:
			startIntent(AboutUsActivity.class);
			break;
		case 85:
			startIntent(ForgetPwdActivity.class);
			break;
		case 88:
			// Orders 88, 89, 90 and 91 open MyJiangLiActivity with TYPE 0, 1, 2 and 3
			// respectively.
			Bundle b_jiangli=new Bundle();
			b_jiangli.putInt("TYPE", 0);
			startIntent(MyJiangLiActivity.class,b_jiangli);
			break;
		case 89:
			Bundle b_jiangli_jx=new Bundle();
			b_jiangli_jx.putInt("TYPE", 1);
			startIntent(MyJiangLiActivity.class,b_jiangli_jx);
			break;
		case 90:
			Bundle b_jiangli_dy=new Bundle();
			b_jiangli_dy.putInt("TYPE", 2);
			startIntent(MyJiangLiActivity.class,b_jiangli_dy);
			break;
		case 91:
			Bundle b_jiangli_ty=new Bundle();
			b_jiangli_ty.putInt("TYPE", 3);
			startIntent(MyJiangLiActivity.class,b_jiangli_ty);
			break;

		case 94:
			startIntent(MyBillListActivity.class);
			break;

		case 97:
			startIntent(ProjectRecordActivity.class);
			break;
		case 99:
			startIntent(SxmRecordActivity.class);
			break;
		case 100:
			startIntent(SxmJiaoYiJiLuActivity.class);
			break;
		case 101:
			startIntent(SxmPiPeiActivity.class);
			break;
		case 102:
			startIntent(SxmShouYiMingxiActivity.class);
			break;
		case 105:
			startIntent(EverDayPicActivity.class);
			break;
		case 107:
			startIntent(DingqiActivity.class);
			break;
		case 109:
			startIntent(CaifuProjectRecordActivity.class);
			break;
		case 120: //finish()
			// Exceptions from finish are printed and swallowed, so the JavaScript call returns
			// normally.
			try {
				((Activity)mContext).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 700:
			Bundle b_zr_dq=new Bundle();
			b_zr_dq.putString("type", "1");
			startIntent(DingqiActivity.class, b_zr_dq);
			break;
		default:
			break;
		}

	}
	/**
	 * Prints with System.out rather than LogUtils, so the HTML is written even when LogUtils.DEBUG
	 * is false.
	 */
	@JavascriptInterface
	public void showSource(String html) {
		System.out.println("====>html=" + html);
	}
	@JavascriptInterface
	public void onAndroid(int order, String param) {
		// JavaScript reaches this overload by passing two arguments. The bundle key that param is
		// stored under depends on the order.
		LogUtils.i("orderss order="+order+"  param="+param);
		switch (order) {
		case 63:
			FProListInfo proListInfo_dq=new FProListInfo();
			// The FProListInfo cases set the id as a string; the ZR cases below parse it.
			proListInfo_dq.setBorrowId(param);
			Bundle b_pro_dq=new Bundle();
			b_pro_dq.putSerializable("DETAIL", proListInfo_dq);
			startIntent(CaifuProDetailActivity.class,b_pro_dq);
			break;
		case 64:
			ProjectDetailInfo proListInfo_buy_dq=new ProjectDetailInfo();
			Bundle b_pro_buy_dq=new Bundle();
			b_pro_buy_dq.putSerializable("DETAIL", proListInfo_buy_dq);
			b_pro_buy_dq.putInt("TYPE", 2);
			b_pro_buy_dq.putString("ID", param);
			startIntent(CaifuProjectBuyActivity.class,b_pro_buy_dq);
			break;
		case 65:
			FProListInfo proListInfo=new FProListInfo();
			proListInfo.setBorrowId(param);
			Bundle b_pro=new Bundle();
			b_pro.putSerializable("DETAIL", proListInfo);
			startIntent(ProDetailActivity.class,b_pro);
			break;
		case 66:
			ProjectDetailInfo proListInfo_buy=new ProjectDetailInfo();
			Bundle b_pro_buy=new Bundle();
			b_pro_buy.putSerializable("DETAIL", proListInfo_buy);
			b_pro_buy.putInt("TYPE", 2);
			b_pro_buy.putString("ID", param);
			startIntent(ProjectBuyActivity.class,b_pro_buy);
			break;
		case 72:
			ZRDetailInfo zrListInfo_buy=new ZRDetailInfo();
			// Integer.parseInt throws NumberFormatException for a non-numeric or null param, so no
			// screen opens. The same applies to orders 720, 71 and 710.
			zrListInfo_buy.setBorrowId(Integer.parseInt(param));
			Bundle b_zr_buy=new Bundle();
			b_zr_buy.putSerializable("DETAIL", zrListInfo_buy);
			b_zr_buy.putInt("TYPE", 2);
			b_zr_buy.putString("ID", param);
			startIntent(ZRBuyActivity.class,b_zr_buy);
			break;
		case 720:
			ZRDetailInfo zrListInfo_buy_dq=new ZRDetailInfo();
			zrListInfo_buy_dq.setBorrowId(Integer.parseInt(param));
			Bundle b_zr_buy_dq=new Bundle();
			b_zr_buy_dq.putSerializable("DETAIL", zrListInfo_buy_dq);
			b_zr_buy_dq.putInt("TYPE", 2);
			b_zr_buy_dq.putString("ID", param);
			// Order 720 builds the same bundle as 72 but opens CaifuZRBuyActivity.
			startIntent(CaifuZRBuyActivity.class,b_zr_buy_dq);

			break;
		case 103:
			Bundle b_xwcg=new Bundle();
			// The page's string is passed through unchanged as FORMDATA.
			b_xwcg.putString("FORMDATA", param);
			startIntent(XWCGWebAcitvity.class,b_xwcg);
			break;
		case 104:
			Bundle b_h5web=new Bundle();
			LogUtils.i("UUUU"+param);
			// Opens the URL supplied by the page, with the same bundle keys that order 52 hands to
			// the login flow.
			b_h5web.putString("DETAILURL", param);
			b_h5web.putString("LAIYUANTYPE", "");
			b_h5web.putString("FULLADID", "");
			startIntent(WebViewActivity.class,b_h5web);
			break;
		case 71:
			ZRListInfo zrListInfo=new ZRListInfo();
			zrListInfo.setBorrowId(Integer.parseInt(param));
			Bundle b_zr=new Bundle();
			b_zr.putSerializable("DETAIL", zrListInfo);
			startIntent(ZRDetailActivity.class,b_zr);
			break;
		case 710:
			ZRListInfo zrListInfo_dq=new ZRListInfo();
			zrListInfo_dq.setBorrowId(Integer.parseInt(param));
			Bundle b_zr_dq=new Bundle();
			b_zr_dq.putSerializable("DETAIL", zrListInfo_dq);
			startIntent(CaifuZRDetailActivity.class,b_zr_dq);
			break;

		case 75:
			Bundle b_nickname=new Bundle();
			b_nickname.putString("nickname", param);
			startIntent(UpdateNickNameActivity.class,b_nickname);
			break;

		case 78:
			Bundle b_chongzhi = new Bundle();
			b_chongzhi.putString("NEEDCHONGZHI", param);
			b_chongzhi.putString("FORMNAME", "");
			startIntent(CaiFuChongZhiActivity.class,b_chongzhi);
			break;

		case 80:
			Bundle b_t=new Bundle();
			b_t.putString("TIXIANMONEY", param);
			startIntent(TiXianActivity.class,b_t);
			break;
		case 77:
			Bundle b_phone=new Bundle();
			b_phone.putString("PHONE", param);
			startIntent(CheckOldPhoneActivity.class,b_phone);
			break;
		case 86:
			Bundle b_unbank=new Bundle();
			b_unbank.putString("BANKID", param);
			startIntent(UnBindBankApplyActivity.class,b_unbank);
			break;
		case 87:
			Bundle b_unbank_state=new Bundle();
			b_unbank_state.putString("BANKID", param);
			startIntent(UnBindBankApplyStateActivity.class,b_unbank_state);
			break;
		default:
			break;
		}
	}

	/**
	 * 五项安全原件，把js传回的参数交给监听器
	 *
	 * @param imgurls
	 *            图片路径
	 * @param linkUrl
	 *            跳转的url
	 */

	@JavascriptInterface
	public void onAndroidFiveSafe(String[] imgurls, String[] linkUrl) {
		// Reading imgurls.length throws NullPointerException if the page passes null, and the
		// forward needs moOnexcuJsListener to be set.
		LogUtils.i("js imgurls=" + imgurls.length + "         linkUrl="
				+ linkUrl);
		moOnexcuJsListener.onexcuJs(imgurls, linkUrl);
	}

	@JavascriptInterface
	public void onAndroidBackBuy(){



	}

	@JavascriptInterface
	public void onAndroidShowHeadRig(String loadType, String txt, String gotourl, String finshtype, String params) {
		// Forwards all five strings unchanged to the listener.
		moOnexcuJsListener.onShowRigHeadTxt(loadType, txt, gotourl, finshtype, params);
	}
	@JavascriptInterface
	public void onAndroidShareRig(String params, String shareUrl, String type) {
		LogUtils.i("RIGGG"+shareUrl);
		moOnexcuJsListener.onShowShareRig(params,shareUrl,type);
	}
	@android.webkit.JavascriptInterface
	public void onAndroidOpenDetail(String jsonparams){
		// The JSON is parsed into NewFrameInfo and ToolUtils.GoToActivity picks the screen. A
		// parse or launch failure is caught and printed, so the page sees no error.
		Gson gson=new Gson();
		try {
			NewFrameInfo frameinfo= gson.fromJson(jsonparams,new TypeToken<NewFrameInfo>(){}.getType());
			ToolUtils.GoToActivity(mContext,frameinfo);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onAndroidShowFullAd(String pageCode, String type, String bid) {
		moOnexcuJsListener.onShowFullAd(pageCode, type, bid);
	}

	@JavascriptInterface
	public void onAndroidOpenChongZhi(String json, String failref) {

		// Launches through mContext directly rather than startIntent, so isCanBack is not applied.
		// failref fills both rechargeAmount and NEEDCHONGZHI, and json becomes orderKey;
		// CHONGZHITYPE MYCENTER and SUCCESS_PRODUCTTYPE 300 are fixed.
		Intent intent = new Intent(mContext, CaiFuChongZhiActivity.class);
		Bundle b = new Bundle();
		b.putString("CHONGZHITYPE", "MYCENTER");
		b.putString("rechargeAmount", failref);
		b.putString("NEEDCHONGZHI", failref);
		b.putString("orderKey", json);
		b.putString("SUCCESS_PRODUCTTYPE", "300");
		intent.putExtras(b);
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void isShare(String sharemsg) {
		LogUtils.i("shareparams=="+ sharemsg);
		// The share and recharge-success callbacks are optional: with no listener set, the call is
		// dropped.
		if (onShareListener != null) {
			onShareListener.onNeedLogin(sharemsg);
		}

	}

	@JavascriptInterface
	public void ShareNormal(String sharemsg) {
		if (onShareListener != null) {
			onShareListener.onNormal(sharemsg);
		}

	}

	@JavascriptInterface
	public void onAndroidSucbtnClick() {
		if (onChongZhiSucBtnClickListener != null) {
			onChongZhiSucBtnClickListener.onexcuJs();
		}

	}
	@android.webkit.JavascriptInterface
	public void onAndroidHideLeftimg(){
		// Calls the listener without a null check, like the other OnexcuJsListener forwards.
		moOnexcuJsListener.onHideLeftimg();
	}
	
	/**
	 * Callbacks for page requests that the host screen handles itself; registering the listener
	 * commits the host to all five.
	 */
	public interface OnexcuJsListener {
		public void onexcuJs(String[] imgurls, String[] linkUrl);
		public void onShowRigHeadTxt(String loadType,String txt,String gotoUrl,String finshtype,String params);
		public void onShowShareRig(String params,String shareUrl,String Type);
		public void onShowFullAd(String pageCode, String type,String bid);
		public void onHideLeftimg();
	}

	/**
	 * All three listeners start null until their setters are called.
	 */
	private OnExuSahreListener onShareListener;
	private OnexcuJsListener moOnexcuJsListener;

	private OnChongZhiSucBtnClickListener onChongZhiSucBtnClickListener;

	public void setOnexcuJsListener(OnexcuJsListener oOnexcuJsListener) {
		moOnexcuJsListener = oOnexcuJsListener;
	}

	public void setOnChongZhiSucBtnClickListener(
			OnChongZhiSucBtnClickListener oonChongZhiSucBtnClickListener) {
		onChongZhiSucBtnClickListener = oonChongZhiSucBtnClickListener;

	}

	public void setOnShareListener(OnExuSahreListener onShareListener) {
		this.onShareListener = onShareListener;
	}

	public interface OnChongZhiSucBtnClickListener {
		public void onexcuJs();
	}

	/**
	 * 分享的回调
	 *
	 *
	 */
	public interface OnExuSahreListener {
		public void onNeedLogin(String sharemsg);

		public void onNormal(String sharemsg);
	}

	/**
	 * Example: after setisCanBack(false), order 84 opens AboutUsActivity and then closes the host.
	 * A failure inside finish is printed, not thrown.
	 */
	public void startIntent(Class cl) {
		Intent intent = new Intent(mContext, cl);
		((Activity)mContext).startActivity(intent);
		if(!isCanBack){
			try {
				((Activity)mContext).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startIntent(Class cl, Bundle b) {
		Intent intent = new Intent(mContext, cl);
		// Same as the one-argument form, but the bundle's extras are attached first.
		intent.putExtras(b);
		((Activity)mContext).startActivity(intent);
		if(!isCanBack){
			try {
				((Activity)mContext).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
