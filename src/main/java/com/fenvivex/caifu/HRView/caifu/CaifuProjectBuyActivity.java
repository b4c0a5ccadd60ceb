/*
 * Runs the screen where a user invests directly in one project. It validates the typed amount,
 * picks the best rate coupon and voucher, works out the expected yield and any top-up needed, and
 * submits the purchase. initValues reads the project from the intent extras, and onResume either
 * shows it through loadData or, when TYPE is 2, refetches it so loadProperDetail can call
 * loadData. Each typed amount is checked in the TextWatcher, coupon picks go through
 * UseRatePresenter callbacks or the picker results in onActivityResult, and they arrive at the
 * handler, which updates the labels and calls reloaddata. Four shared string fields (amountmoney,
 * prizeUserID, amountmoney_jxq, rateUserInfoID) carry the current picks, with "0" meaning none.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.UseRatePresenter;
import com.fenvivex.caifu.HRPresenter.caifu.CaifuPropertyBuyPresenter;
import com.fenvivex.caifu.HRView.TouZi.UseDiyongActivity;
import com.fenvivex.caifu.HRView.TouZi.UseJxqActivity;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyBuyView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	项目投资
 */
public class CaifuProjectBuyActivity extends BaseActivity implements IPropertyBuyView,View.OnClickListener {
	/**
	 * Set to this activity in initValues; passed to every presenter, dialog and ToolUtils call.
	 */
	private Context mContext;
	private HeadView		     						property_buy_head;
	private UseRatePresenter					useRatePresenter;
	/**
	 * Loads the project details, the contract title and link, and the user's balance, and sends
	 * the purchase; results come back through the IPropertyBuyView methods below.
	 */
	private CaifuPropertyBuyPresenter  propertyBuyPresenter;
	/**
	 * Read from the "DETAIL" extra at start and replaced by loadProperDetail when TYPE is 2;
	 * loadData and the coupon logic dereference it without a null check.
	 */
	private ProjectDetailInfo                      projectDetailInfo;

	/**
	 * The original extras, kept so a login redirect can reopen this screen with the same data.
	 */
	private Bundle                                 mb;
	//投资方式标示
	private int                                    mtype;
	/**
	 * Project ID from the "ID" extra; used only to refetch details when TYPE is 2.
	 */
	private String                                  mid;
	// 加息
	private RelativeLayout  plan_buy_jiaxi_rl;
	// 抵用
	private RelativeLayout  plan_buy_diyong_rl;
	//投资金额
	private EditText        plan_buy_money;
	//预计结果
	private TextView        plan_buy_des;
	// 可用余额
	private TextView        touzidetails_canuse;
	//剩余可投金额
	private TextView	    plan_buy_useamount;
	//充值按钮
	private TextView    	plan_buy_chongzhi_btn;
	//加息券
	private TextView        plan_buy_jiaxi_tv;
	//抵用券
	private TextView        plan_buy_diyong_tv;
	//抵用券单位
	private TextView        plan_buy_diyong_danwei;
	//提交按钮
	private TextView        plan_buy_commit_btn;
	//同意协议
	private CheckBox        plan_buy_tongyi_cb;
	//协议连接
	private TextView        plan_buy_xieyi_tv;


	/**
	 * Annual rate in percent, parsed in loadData; reloaddata adds the coupon's percent points to
	 * it.
	 */
	private double rate;
	private int    period;

	//抵用和加息的ID
	private String prizeUserID = "0";

	/**
	 * ID of the chosen rate coupon, "0" when none; returned by getUseJiaxi and sent to the coupon
	 * picker.
	 */
	private String rateUserInfoID = "0";

	/**
	 * Voucher amount as text, "" before any pick and "0" when none; reloaddata parses it as money
	 * that counts against the top-up.
	 */
	private String amountmoney = "";

	/**
	 * Extra rate in percent points from the chosen coupon, "" or "0" when none; reloaddata adds it
	 * to rate.
	 */
	private String amountmoney_jxq = "";

	/**
	 * Voucher list from the last loadVeryGoodDyq call; while it is null the text watcher skips the
	 * recommendation and just clears the voucher.
	 */
	private List<DiYongInfo>  mDiYongInfos;

	/**
	 * Rate coupon list from the last loadVeryGoodJxq call; null is handled the same way as for
	 * vouchers.
	 */
	private List<JiaXiInfo> mJiaXiInfos;

	//起投金额
	private int minamount = 50;

	//递增金额
	private int addedAmount = 50;

	//最大投资金额
	private int maxAmount;

	//需要充值的金额
	private double needChongzhiAmount;

	/**
	 * General loading dialog, used by showLoading and hideLoading for every type except 1.
	 */
	private Myloading myloading;

	/**
	 * Dialog labelled as investing, used when the loading type is 1.
	 */
	private Myloading buyloading;

	/**
	 * Set in onActivityResult, which Android runs before onResume. It makes the next onResume skip
	 * the reload, so the coupon loaders cannot overwrite a pick the user just made.
	 */
	private boolean backFromPicker;

	/**
	 * The layout holding every view found in initValues.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.f_touzi_details;
	}

	/**
	 * Assumes the intent has extras; the "DETAIL" project must be present unless TYPE is 2,
	 * because loadData reads it right away in that case.
	 */
	@Override
	protected void initValues() {
		LogUtils.i("buyProject" + "财富");
		mContext = this;
		myloading = new Myloading(mContext);
		buyloading = new Myloading(mContext,"投资中");
		propertyBuyPresenter = new CaifuPropertyBuyPresenter(mContext,this);
		useRatePresenter = new UseRatePresenter(mContext,this);

		mb = getIntent().getExtras();
		projectDetailInfo = (ProjectDetailInfo) (getIntent().getExtras().getSerializable("DETAIL"));

		mtype = getIntent().getExtras().getInt("TYPE");
		mid   = getIntent().getExtras().getString("ID");

		plan_buy_useamount  = (TextView)findViewById(R.id.plan_buy_useamount);
		plan_buy_money      = (EditText)findViewById(R.id.plan_buy_money);
		plan_buy_des        = (TextView) findViewById(R.id.plan_buy_des);
		touzidetails_canuse = (TextView) findViewById(R.id.touzidetails_canuse);
		plan_buy_chongzhi_btn = (TextView)findViewById(R.id.plan_buy_chongzhi_btn);
		plan_buy_jiaxi_rl     = (RelativeLayout)findViewById(R.id.plan_buy_jiaxi_rl);
		plan_buy_jiaxi_tv     = (TextView)findViewById(R.id.plan_buy_jiaxi_tv);
		plan_buy_diyong_rl    = (RelativeLayout) findViewById(R.id.plan_buy_diyong_rl);
		plan_buy_diyong_tv    = (TextView)findViewById(R.id.plan_buy_diyong_tv);
		plan_buy_commit_btn   = (TextView)findViewById(R.id.plan_buy_commit_btn);
		plan_buy_tongyi_cb    = (CheckBox)findViewById(R.id.plan_buy_tongyi_cb);
		plan_buy_xieyi_tv     = (TextView)findViewById(R.id.plan_buy_xieyi_tv);

		plan_buy_diyong_danwei = (TextView)findViewById(R.id.plan_buy_diyong_danwei);
		property_buy_head      = (HeadView)findViewById(R.id.property_buy_head);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Back from a coupon picker nothing is reloaded, so the user's choice is what is bought.
		if (backFromPicker) {
			backFromPicker = false;
			return;
		}
		// With TYPE 2 the details are fetched by ID, and loadProperDetail then runs loadData with
		// the fresh object; otherwise the passed-in object is shown as it is.
		if(mtype == 2)  //需要重新刷新数据
		{
			propertyBuyPresenter.loadProjectDetails(mid);
		}else
		{
			loadData();
		}
	}

	/**
	 * Pairs the analytics pause with the resume call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Recomputes the top-up still needed and the expected yield shown under the amount field. It
	 * reads the typed amount, the balance label and the chosen voucher and coupon. If any parse
	 * fails, for example because the balance label is not yet a number, the catch shows the
	 * minimum and step hint instead, and needChongzhiAmount keeps its previous value.
	 */
	private void reloaddata()
	{

		try {
			int edjine = 0;
			// Empty input counts as 0, so with no amount the top-up becomes 0.
			if(!plan_buy_money.getText().toString().trim().equals(""))
			{
				edjine = Integer.parseInt(plan_buy_money.getText().toString().trim());
			}

			// The balance is parsed back from the label text that loadUserAmount wrote, so that
			// label must hold a plain number.
			double myyue = Double.parseDouble(touzidetails_canuse.getText().toString().trim());
			double diyong = 0;
			if(amountmoney.equals(""))
			{
				diyong = 0;
			}else
			{
				diyong = Double.parseDouble(amountmoney);
			}

			// A voucher counts like cash. Example: amount 1000, balance 800.00, voucher 50 gives
			// 1000 - 850 = 150 to top up; a balance of 950 or more gives 0.
			if(myyue+diyong > edjine)
			{
				needChongzhiAmount = 0;
			}else
			{
				needChongzhiAmount = edjine-(myyue+diyong);
			}

			double totalrate;
			if(amountmoney_jxq.equals(""))
			{
				totalrate  = rate;
			}else
			{
				totalrate  = Double.parseDouble(amountmoney_jxq)+rate;
			}
			// Simple interest for period months at the combined rate. Example: 1000 at rate 8 plus
			// coupon 1 for 6 months gives 1000 × 0.09 × 6 / 12 = 45.00.
			double yuqishouyi  = edjine*(totalrate/100)*Double.valueOf(period)/12;
			DecimalFormat df   = new DecimalFormat("#0.00");
			//设置为只保留小数点2位，而不四舍五入
			df.setRoundingMode(RoundingMode.FLOOR);
			// Cuts the top-up to two decimals with FLOOR, so 150.456 becomes 150.45, and stores it
			// back as a double.
			needChongzhiAmount = Double.valueOf(df.format(needChongzhiAmount));
			plan_buy_des.setText(Html.fromHtml("预计到期后可获收益<font color='#ef3232'>" + df.format(yuqishouyi) + "</font>元"));

		}catch (Exception e)
		{
			e.printStackTrace();
			plan_buy_des.setText(minamount+"元起投"+addedAmount+"元递增");
		}
	}

	/**
	 * Wires the header, the four clickable areas and the amount watcher; the views must already be
	 * found by initValues.
	 */
	@Override
	protected void initListener() {
		//顶部导航栏回退事件\客服中心
		property_buy_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
			@Override
			public void backClickListener() {
				finish();
			}

			@Override
			public void operatorClickListener() {
				ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
					@Override
					public void onSuccess(String kefuCenterUrl) {
						ToolUtils.loadWeb(mContext, kefuCenterUrl);
					}
				});
			}
		});


		plan_buy_commit_btn.setOnClickListener(this);

		plan_buy_diyong_rl.setOnClickListener(this);

		plan_buy_jiaxi_rl.setOnClickListener(this);

		plan_buy_chongzhi_btn.setOnClickListener(this);

		//监听输入金额改变
		plan_buy_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Runs the whole amount logic on each edit. It validates the input against minamount,
			// addedAmount and maxAmount from loadData. On invalid input it clears both coupon
			// picks and shows the reason. On valid input it asks UseRatePresenter for the best
			// coupon and voucher for that amount and posts the result to the handler.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtils.i("PLANEBUY   " + s);

				String touzijine;

				// Empty input shows the hint in small text; any digit switches to the large font.
				if(s.toString().equals(""))
				{
					touzijine = "0";
					plan_buy_money.setTextSize(14);
				}else
				{
					touzijine = s.toString();
					plan_buy_money.setTextSize(32);
				}

				if(!s.toString().equals("")) {
					LogUtils.i("PLANEBUY   " + mJiaXiInfos);
					// When the remaining amount is below the minimum bid, only that exact amount
					// is accepted. Example: with 30 left and a 50 minimum, 30 passes and 40 is
					// rejected.
					if (maxAmount < minamount) {
						int number = Integer.parseInt(s.toString());
						if (number != maxAmount) {
							plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>投资金额必须是" + maxAmount + "</font>"));
							amountmoney_jxq = "0";
							rateUserInfoID = "0";
							amountmoney = "0";
							prizeUserID = "0";

							plan_buy_jiaxi_tv.setText("无可用");
							plan_buy_diyong_tv.setText("无可用");
							plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
							plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
							plan_buy_diyong_danwei.setVisibility(View.GONE);
						} else {
							if (mJiaXiInfos != null) {
								// The first entry of the returned list is taken as the pick.
								// canUseCount of zero or less means none fits this amount.
								useRatePresenter.getVeryGoodJxq(mJiaXiInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodJxqListener() {
									@Override
									public void onSuccess(List<JiaXiInfo> jiaXiInfos, int canUseCount) {
										if (canUseCount <= 0) {
											amountmoney_jxq = "0";
											rateUserInfoID = "0";
											plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
											// obtainMessage sets arg1 to CAIFUGETMAXJXQ and leaves
											// obj null. This works only because rateUserInfoID was
											// set to "0" just above, so the handler never reads
											// obj.
											handler.sendMessage(handler.obtainMessage(0, CAIFUGETMAXJXQ, 0));
										} else {
											// When getNo_rate() is "1", the project takes no rate
											// coupon, so the pick is dropped while the handler
											// still refreshes the label.
											if(projectDetailInfo.getNo_rate().equals("1"))
											{
												amountmoney_jxq = "0";
												rateUserInfoID = "0";
											}else
											{
												amountmoney_jxq = jiaXiInfos.get(0).getRate();
												rateUserInfoID = jiaXiInfos.get(0).getId() + "";
											}

											Map<String, String> rate = new HashMap<>();
											rate.put("rate", amountmoney_jxq);
											rate.put("id", rateUserInfoID);
											Message msg = new Message();
											msg.arg1 = CAIFUGETMAXJXQ;
											msg.obj = rate;
											handler.sendMessage(msg);
										}
									}

									@Override
									public void onFailure(String msg, Exception e) {
										//推荐加息券获取失败
										amountmoney_jxq = "0";
										rateUserInfoID = "0";
										plan_buy_jiaxi_tv.setText("无可用");
										plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
									}
								});
							} else {
								amountmoney_jxq = "0";
								rateUserInfoID = "0";
								Map<String, String> rate = new HashMap<>();
								rate.put("rate", amountmoney_jxq);
								rate.put("id", rateUserInfoID);
								Message msg = new Message();
								msg.arg1 = CAIFUGETMAXJXQ;
								msg.obj = rate;
								handler.sendMessage(msg);
							}

							// Same flow as the rate coupon, but for vouchers, with
							// getNo_preferential() as the opt-out flag and "amount" as the map
							// key.
							if (mDiYongInfos != null) {
								useRatePresenter.getVeryGoodDyq(mDiYongInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodDyqListener() {
									@Override
									public void onSuccess(List<DiYongInfo> diYongInfos, int canUseCount) {
										if (canUseCount <= 0) {
											amountmoney = "0";
											prizeUserID = "0";
											plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
											plan_buy_diyong_danwei.setVisibility(View.GONE);
											handler.sendMessage(handler.obtainMessage(0, CAIFUGETMAXDIYONG, 0));
										} else {
											if(projectDetailInfo.getNo_preferential().equals("1"))
											{
												amountmoney = "0";
												prizeUserID = "0";
											}else
											{
												amountmoney = diYongInfos.get(0).getAmount();
												prizeUserID = diYongInfos.get(0).getId() + "";
											}


											Map<String, String> rate = new HashMap<>();
											rate.put("amount", amountmoney);
											rate.put("id", prizeUserID);
											Message msg = new Message();
											msg.arg1 = CAIFUGETMAXDIYONG;
											msg.obj = rate;
											handler.sendMessage(msg);
										}
									}

									@Override
									public void onFailure(String msg, Exception e) {
										//推荐抵用券获取失败
										amountmoney = "0";
										prizeUserID = "0";
										plan_buy_diyong_tv.setText("无可用");
										plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
										plan_buy_diyong_danwei.setVisibility(View.GONE);
									}
								});
							} else {
								amountmoney = "0";
								prizeUserID = "0";
								Map<String, String> rate = new HashMap<>();
								rate.put("amount", amountmoney);
								rate.put("id", prizeUserID);
								Message msg = new Message();
								msg.arg1 = CAIFUGETMAXDIYONG;
								msg.obj = rate;
								handler.sendMessage(msg);
							}

						}


					} else
					{
						if (s.toString().equals(""))
						{
							plan_buy_des.setText(minamount + "元起投" + addedAmount + "元递增");
							amountmoney_jxq = "0";
							rateUserInfoID = "0";
							amountmoney = "0";
							prizeUserID = "0";
							plan_buy_jiaxi_tv.setText("无可用");
							plan_buy_diyong_tv.setText("无可用");
							plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
							plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
							plan_buy_diyong_danwei.setVisibility(View.GONE);
						} else {
							// Checks in order: below the minimum, above the remaining amount, then
							// not a multiple of the step. Example with min 100, step 100, max
							// 5000: 50 and 6000 fail the first two checks, and 150 fails the
							// third.
							int number = Integer.parseInt(s.toString());
							if (number < minamount) {
								plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额小于起投金额</font>"));
								amountmoney_jxq = "0";
								rateUserInfoID = "0";
								amountmoney = "0";
								prizeUserID = "0";
								plan_buy_jiaxi_tv.setText("无可用");
								plan_buy_diyong_tv.setText("无可用");
								plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
								plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
								plan_buy_diyong_danwei.setVisibility(View.GONE);
							} else if (number > maxAmount) {
								plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额超过剩余可投金额</font>"));
								amountmoney_jxq = "0";
								rateUserInfoID = "0";
								amountmoney = "0";
								prizeUserID = "0";
								plan_buy_jiaxi_tv.setText("无可用");
								plan_buy_diyong_tv.setText("无可用");
								plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
								plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
								plan_buy_diyong_danwei.setVisibility(View.GONE);
							} else {
								LogUtils.i("PROBUY" + (number % addedAmount));
								// The step is checked against the whole amount, not against the
								// offset from the minimum. So with min 50 and step 100, 150 is
								// rejected because 150 % 100 = 50.
								if (number % addedAmount != 0) {
									plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>投资金额为" + addedAmount + "的整数倍</font>"));
									amountmoney_jxq = "0";
									rateUserInfoID = "0";
									amountmoney = "0";
									prizeUserID = "0";
									plan_buy_jiaxi_tv.setText("无可用");
									plan_buy_diyong_tv.setText("无可用");
									plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
									plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
									plan_buy_diyong_danwei.setVisibility(View.GONE);
								} else {
									if (mJiaXiInfos != null) {
										useRatePresenter.getVeryGoodJxq(mJiaXiInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodJxqListener() {
											@Override
											public void onSuccess(List<JiaXiInfo> jiaXiInfos, int canUseCount) {
												if (canUseCount <= 0) {
													amountmoney_jxq = "0";
													rateUserInfoID = "0";
													plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
													handler.sendMessage(handler.obtainMessage(0, CAIFUGETMAXJXQ, 0));
												} else {
													if(projectDetailInfo.getNo_rate().equals("1"))
													{
														amountmoney_jxq = "0";
														rateUserInfoID = "0";
													}else
													{
														amountmoney_jxq = jiaXiInfos.get(0).getRate();
														rateUserInfoID = jiaXiInfos.get(0).getId() + "";
													}

													Map<String, String> rate = new HashMap<>();
													rate.put("rate", amountmoney_jxq);
													rate.put("id", rateUserInfoID);
													Message msg = new Message();
													msg.arg1 = CAIFUGETMAXJXQ;
													msg.obj = rate;
													handler.sendMessage(msg);
												}
											}

											@Override
											public void onFailure(String msg, Exception e) {
												//推荐加息券获取失败
												amountmoney_jxq = "0";
												rateUserInfoID = "0";
												plan_buy_jiaxi_tv.setText("无可用");
												plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
											}
										});
									} else {
										amountmoney_jxq = "0";
										rateUserInfoID = "0";
										Map<String, String> rate = new HashMap<>();
										rate.put("rate", amountmoney_jxq);
										rate.put("id", rateUserInfoID);
										Message msg = new Message();
										msg.arg1 = CAIFUGETMAXJXQ;
										msg.obj = rate;
										handler.sendMessage(msg);
									}

									if (mDiYongInfos != null) {
										useRatePresenter.getVeryGoodDyq(mDiYongInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodDyqListener() {
											@Override
											public void onSuccess(List<DiYongInfo> diYongInfos, int canUseCount) {
												if (canUseCount <= 0) {
													amountmoney = "0";
													prizeUserID = "0";
													plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
													plan_buy_diyong_danwei.setVisibility(View.GONE);
													handler.sendMessage(handler.obtainMessage(0, CAIFUGETMAXDIYONG, 0));
												} else {
													if(projectDetailInfo.getNo_preferential().equals("1"))
													{
														amountmoney = "0";
														prizeUserID = "0";
													}else
													{
														amountmoney = diYongInfos.get(0).getAmount();
														prizeUserID = diYongInfos.get(0).getId() + "";
													}
													Map<String, String> rate = new HashMap<>();
													rate.put("amount", amountmoney);
													rate.put("id", prizeUserID);
													Message msg = new Message();
													msg.arg1 = CAIFUGETMAXDIYONG;
													msg.obj = rate;
													handler.sendMessage(msg);
												}
											}

											@Override
											public void onFailure(String msg, Exception e) {
												//推荐抵用券获取失败
												amountmoney = "0";
												prizeUserID = "0";
												plan_buy_diyong_tv.setText("无可用");
												plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
												plan_buy_diyong_danwei.setVisibility(View.GONE);
											}
										});
									} else {
										amountmoney = "0";
										prizeUserID = "0";
										Map<String, String> rate = new HashMap<>();
										rate.put("amount", amountmoney);
										rate.put("id", prizeUserID);
										Message msg = new Message();
										msg.arg1 = CAIFUGETMAXDIYONG;
										msg.obj = rate;
										handler.sendMessage(msg);
									}
								}
							}
						}
					}

				}else
				{
					// Cleared input resets both picks and brings back the minimum and step hint.
					amountmoney_jxq = "0";
					rateUserInfoID = "0";
					amountmoney = "0";
					prizeUserID = "0";
					plan_buy_jiaxi_tv.setText("无可用");
					plan_buy_diyong_tv.setText("无可用");
					plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
					plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
					plan_buy_diyong_danwei.setVisibility(View.GONE);
					plan_buy_des.setText(minamount+"元起投"+addedAmount+"元递增");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

	}

	/**
	 * Only records a page-visit log entry; the screen's data comes from onResume.
	 */
	@Override
	protected void initData() {
		//【财富】直接投资页面
		ToolUtils.WirterLog(mContext,"P2PInvestPage","");
	}

	/**
	 * Shows the project and sets the validation limits and yield inputs from projectDetailInfo. It
	 * also starts the contract, balance and coupon requests. The getter results must parse as
	 * numbers, or parseInt and valueOf throw here.
	 */
	private void loadData()
	{
		//加载协议
		propertyBuyPresenter.loadPlanXieyi(ToolUtils.getFullApiUrl(mContext, "Trade/GetDetailContractUrlAndTitle"),projectDetailInfo.getID()+"","tmall_contract_invest");
		//加载用户余额等数据
		propertyBuyPresenter.loadUserAmount(ToolUtils.getFullApiUrl(mContext,"Trade/GetMyAsset"));

		// Remaining amount that can still be invested, also the upper limit stored in maxAmount
		// below.
		plan_buy_useamount.setText(ToolUtils.SetMoneyType(projectDetailInfo.getNeedAmount()+""));
		plan_buy_money.setHint(projectDetailInfo.getMinBidAmount()+"元起投");
		plan_buy_des.setText(projectDetailInfo.getMinBidAmount()+"元起投"+projectDetailInfo.getAddedBidAmount()+"元递增");
		plan_buy_commit_btn.setText(projectDetailInfo.getProductStatusDes());

		// Only status "1" enables the buy button; every other status greys it out and disables it.
		if(projectDetailInfo.getStatus().equals("1"))
		{
			plan_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
			plan_buy_commit_btn.setEnabled(true);
			plan_buy_commit_btn.setPadding(0,0,0,ToolUtils.dipToPx(mContext,3));
		}else
		{
			plan_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
			plan_buy_commit_btn.setEnabled(false);
			plan_buy_commit_btn.setPadding(0, 0, 0, 0);
		}

		// rate and period feed the yield formula in reloaddata.
		rate = Double.valueOf(projectDetailInfo.getBorrowRate());

		// Term in months, used as period / 12 in the yield formula.
		period = Integer.parseInt(projectDetailInfo.getBorrowPeriod());

		// These replace the default limits of 50 and 50, and the text watcher validates against
		// them.
		minamount = Integer.parseInt(projectDetailInfo.getMinBidAmount());

		addedAmount = Integer.parseInt(projectDetailInfo.getAddedBidAmount());

		maxAmount   = Integer.parseInt(projectDetailInfo.getNeedAmount());

		// The coupon lists are requested with the amount in the field at this moment, "0" if it is
		// empty.
		useRatePresenter.loadDyqData(projectDetailInfo.getBorrow_product(),projectDetailInfo.getBorrowPeriod(),getTouziMoney());

		useRatePresenter.loadJxqData(projectDetailInfo.getBorrow_product(),projectDetailInfo.getBorrowPeriod(),getTouziMoney());

	}

	/**
	 * Empty input is reported as "0", which the coupon code reads as "no amount typed". The value
	 * is not trimmed, unlike in the picker launches.
	 */
	@Override
	public String getTouziMoney() {
		return plan_buy_money.getText().toString().equals("")?"0":plan_buy_money.getText().toString();
	}

	/**
	 * The selected rate coupon ID, "0" when none.
	 */
	@Override
	public String getUseJiaxi() {
		return rateUserInfoID;
	}

	/**
	 * The selected voucher ID, "0" when none.
	 */
	@Override
	public String getUseDiyong() {
		return prizeUserID;
	}

	/**
	 * Called with refetched details in the TYPE 2 flow; loadData then shows them and reloads the
	 * balance and the coupons.
	 */
	@Override
	public void loadProperDetail(Object info) {
		projectDetailInfo = (ProjectDetailInfo) info;
		loadData();
	}

	/**
	 * Whether the agreement checkbox is ticked.
	 */
	@Override
	public boolean isCheckXieYi() {
		return plan_buy_tongyi_cb.isChecked();
	}

	/**
	 * Shows the contract title in book-title brackets. Each call replaces the click listener, so
	 * the link always opens the latest URL.
	 */
	@Override
	public void loadXieyi(String title, final  String url) {
		plan_buy_xieyi_tv.setText("《"+title+"》");
		plan_buy_xieyi_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//【财富】P2P通用协议
				MobclickAgent.onEvent(mContext, "2007");
				ToolUtils.loadWeb(mContext,url);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set for both picker request codes even when data is null, so the reload in onResume is
		// skipped either way.
		backFromPicker = requestCode == 1001 || requestCode == 1002;
		if(requestCode == 1001)
		{
			if(data != null) {
				// A missing "isnouse" extra defaults to true, so a result without it clears the
				// voucher.
				boolean isnouse = data.getBooleanExtra("isnouse", true);
				boolean ischange = data.getBooleanExtra("ischange", false);
				if (!isnouse) {
					// With ischange false, the current pick and its label are kept.
					if (ischange)
					{
						prizeUserID = data.getStringExtra("rateid");
						// For the voucher picker, the "rate" extra holds the voucher amount and
						// "rateid" its ID.
						amountmoney = data.getStringExtra("rate");

						Map<String, String> rate = new HashMap<>();
						rate.put("amount", amountmoney);
						rate.put("id", prizeUserID);
						Message msg = new Message();
						msg.arg1 = CAIFUGETMAXDIYONG;
						msg.obj = rate;
						handler.sendMessage(msg);
					}
				} else {
					prizeUserID = "0";
					amountmoney = "0";
					Message msg = new Message();
					msg.arg1 = USENODIYONG;
					handler.sendMessage(msg);
				}
			}
		}else if(requestCode == 1002){
			if(data != null) {
				boolean isnouse = data.getBooleanExtra("isnouse", true);
				boolean ischange = data.getBooleanExtra("ischange", false);
				if (!isnouse) {
					if (ischange)
					{
						// For the coupon picker, "rateid" and "rate" hold the coupon ID and its
						// extra percent points.
						rateUserInfoID = data.getStringExtra("rateid");
						amountmoney_jxq = data.getStringExtra("rate");

						Map<String, String> rate = new HashMap<>();
						rate.put("rate", amountmoney_jxq);
						rate.put("id", rateUserInfoID);
						Message msg = new Message();
						msg.arg1 = CAIFUGETMAXJXQ;
						msg.obj = rate;
						handler.sendMessage(msg);
					}
				} else {
					rateUserInfoID = "0";
					amountmoney_jxq = "0";
					Message msg = new Message();
					msg.arg1 = USENOJXQ;
					handler.sendMessage(msg);
				}
			}
		}else if(requestCode == 1003)
		{
			// Result code 10032 triggers a full reload with loadData; other codes do nothing.
			switch (resultCode)
			{
				case 10032:  //刷新页面数据
					loadData();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Writes the balance formatted by setNum2Double into the label that reloaddata later parses.
	 */
	@Override
	public void loadUserAmount(String xwusableAmount, String hurusableAmount) {
		touzidetails_canuse.setText(ToolUtils.setNum2Double(xwusableAmount+""));
		// 余额变了（如充值后返回），按已输入的金额重算还需充值的金额
		if (!getTouziMoney().equals("0")) {
			reloaddata();
		}
	}

	/**
	 * Type 1 shows the investing dialog and any other type the general one; nothing is shown once
	 * the activity is finishing.
	 */
	@Override
	public void showLoading(int type) {
		if(!isFinishing()) {
			if (type == 1) {
				buyloading.show();
			} else {
				myloading.show();
			}
		}
	}

	/**
	 * Dismisses the same dialog that showLoading chose for that type.
	 */
	@Override
	public void hideLoading(int type) {
		if(type == 1)
		{
			buyloading.dismiss();
		}else
		{
			myloading.dismiss();
		}
	}

	/**
	 * Shows presenter messages as a toast.
	 */
	@Override
	public void showMsg(String msg) {
		showMyToast(msg);
	}


	/**
	 * Opens the result page in a web view, titled as a project investment, passing bid along.
	 */
	@Override
	public void GotoSuc(String url,String bid) {
		ToolUtils.loadWebByType(mContext, url,"项目投资",bid);
	}

	/**
	 * Caches the voucher list for the text watcher. Only when getNo_preferential() is "0" does it
	 * pick a voucher. With no amount typed it clears the pick and leaves the label alone. With an
	 * amount it takes the first entry, shows it and recomputes.
	 */
	@Override
	public void loadVeryGoodDyq(List<DiYongInfo> diYongInfos, int canUseCount) {
		this.mDiYongInfos = diYongInfos;
		if(projectDetailInfo.getNo_preferential().equals("0"))
		{
			if (canUseCount <= 0) {
				if(getTouziMoney().equals("0"))
				{
					// With no amount typed the label asks the user to choose instead of saying
					// none is available.
					plan_buy_diyong_tv.setText("请选择");
				}else
				{
					plan_buy_diyong_tv.setText("无可用");
				}
				plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
				plan_buy_diyong_danwei.setVisibility(View.GONE);
			} else {
				if(getTouziMoney().equals("0"))
				{
					amountmoney = "0";
					prizeUserID = "0";
				}else
				{
					amountmoney = diYongInfos.get(0).getAmount();
					prizeUserID = diYongInfos.get(0).getId() + "";
					// 重新加载（如充值后返回）时选中的最优抵用券要显示出来，并重算
					plan_buy_diyong_tv.setText(amountmoney);
					plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_black));
					plan_buy_diyong_danwei.setVisibility(View.VISIBLE);
					reloaddata();
				}

			}
		}else
		{
			plan_buy_diyong_tv.setText("无可用");
			plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
			plan_buy_diyong_danwei.setVisibility(View.GONE);
		}

	}

	/**
	 * A failed recommendation clears the voucher pick and greys its label.
	 */
	@Override
	public void loadErrorVeryGoodDyq() {
		//推荐抵用券获取失败
		amountmoney = "0";
		prizeUserID = "0";
		plan_buy_diyong_tv.setText("无可用");
		plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
		plan_buy_diyong_danwei.setVisibility(View.GONE);
	}

	/**
	 * Same flow as loadVeryGoodDyq for rate coupons, using getNo_rate() and showing the coupon as
	 * "+rate%".
	 */
	@Override
	public void loadVeryGoodJxq(List<JiaXiInfo> jiaXiInfos, int canUseCount) {

		this.mJiaXiInfos = jiaXiInfos;
		if(projectDetailInfo.getNo_rate().equals("0"))
		{
			if (canUseCount <= 0) {
				if (getTouziMoney().equals("0")) {
					plan_buy_jiaxi_tv.setText("请选择");
				} else {
					plan_buy_jiaxi_tv.setText("无可用");
				}
				plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
			} else {
				if (getTouziMoney().equals("0")) {
					amountmoney_jxq = "0";
					rateUserInfoID = "0";
				} else {
					amountmoney_jxq = jiaXiInfos.get(0).getRate();
					rateUserInfoID = jiaXiInfos.get(0).getId() + "";
					// 重新加载时选中的最优加息券要显示出来，并重算预期收益
					plan_buy_jiaxi_tv.setText("+"+amountmoney_jxq+"%");
					plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_black));
					reloaddata();
				}

			}
		}else
		{
			plan_buy_jiaxi_tv.setText("无可用");
			plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
		}
	}

	/**
	 * A failed recommendation clears the coupon pick and greys its label.
	 */
	@Override
	public void loadErrorVeryGoodJxq() {
		//推荐加息券获取失败
		amountmoney_jxq = "0";
		rateUserInfoID = "0";
		plan_buy_jiaxi_tv.setText("无可用");
		plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));

	}

	/**
	 * Sends this screen's class name and original extras to the login flow; canGoBack is passed
	 * through.
	 */
	@Override
	public void gotoLogin(boolean canGoBack) {
		ToolUtils.GoToLoginStyle(this, "com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity",mb,canGoBack);
	}

	/**
	 * Message arg1 codes read by handler; messages are told apart by arg1, not by what.
	 */
	private final static int USENOJXQ = 1000;
	private final static int USENODIYONG = 1002;
	private final static int CAIFUGETMAXDIYONG = 10033;
	private final static int CAIFUGETMAXJXQ = 10011;


	/**
	 * Created on the main thread, so messages posted from the coupon callbacks are handled there.
	 * Each case updates one coupon label and then calls reloaddata, so the yield and top-up always
	 * follow the latest pick.
	 */
	public Handler  handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1)
			{
				case USENOJXQ:  //不使用加息券
					plan_buy_jiaxi_tv.setText("不使用");
					plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
					reloaddata();
					break;
				case USENODIYONG : //不使用抵用
					plan_buy_diyong_tv.setText("不使用");
					plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
					plan_buy_diyong_danwei.setVisibility(View.GONE);
					reloaddata();
					break;
				// If rateUserInfoID is already "0", obj is ignored and may be null. Otherwise the
				// ID and rate are read back from the posted map, which carries the same values the
				// sender already stored.
				case CAIFUGETMAXJXQ:  //设置最好的加息券
					if(rateUserInfoID.equals("0"))
					{

						if(getTouziMoney().equals("0"))
						{
							plan_buy_jiaxi_tv.setText("请选择");
						}else
						{
							plan_buy_jiaxi_tv.setText("无可用");
						}


						plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
					}else
					{
						Map<String, String> jxqdata1 = (Map<String, String>) msg.obj;
						rateUserInfoID =  jxqdata1.get("id");
						amountmoney_jxq = jxqdata1.get("rate");
						plan_buy_jiaxi_tv.setText("+"+amountmoney_jxq+"%");
						plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_black));
					}
					reloaddata();

					break;
				// Same as the coupon case, for vouchers; the unit label is shown only while a
				// voucher is picked.
				case CAIFUGETMAXDIYONG: //设置最好的抵用券
					if(prizeUserID.equals("0"))
					{
						if(getTouziMoney().equals("0"))
						{
							plan_buy_diyong_tv.setText("请选择");
						}else
						{
							plan_buy_diyong_tv.setText("无可用");
						}

						plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
						plan_buy_diyong_danwei.setVisibility(View.GONE);
					}else
					{
						Map<String, String> diyongdata1 = (Map<String, String>) msg.obj;
						prizeUserID = diyongdata1.get("id");
						amountmoney = diyongdata1.get("amount");
						plan_buy_diyong_tv.setText(amountmoney);
						plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_black));
						plan_buy_diyong_danwei.setVisibility(View.VISIBLE);
					}
					reloaddata();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles top-up, buy, and the two coupon pickers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The top-up screen gets needChongzhiAmount as worked out by the last reloaddata,
			// together with this screen's class name.
			case R.id.plan_buy_chongzhi_btn:  //充值
				//【财富】P2P直接投资页-充值
				MobclickAgent.onEvent(mContext, "2004");
				ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
					@Override
					public void onSuccessOpen() {

						Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
						Bundle b_chongzhi = new Bundle();
						b_chongzhi.putString("NEEDCHONGZHI", needChongzhiAmount + "");
						b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity");
						intent_chognzhi.putExtras(b_chongzhi);
						startActivity(intent_chognzhi);
					}

					@Override
					public void onFailure(String detail, Exception e) {

					}

					@Override
					public void onNoLogin() {
						ToolUtils.GoToLoginStyle(CaifuProjectBuyActivity.this, "com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity", mb, true);
					}
				});

				break;
			case R.id.plan_buy_commit_btn:  //立即投资
				// Proceeds only when ToolUtils.isCanExu allows it for the button. Two checks then
				// run in a chain, checkCunGuan and CheckShouquan, before the purchase.
				if(ToolUtils.isCanExu(plan_buy_commit_btn))
				{
					ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
						@Override
						public void onSuccessOpen() {
							ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
								@Override
								public void onOpen() {
									// A positive top-up amount offers a top-up dialog instead of
									// buying. Otherwise buyProject is called with the project ID,
									// and the typed amount and picks are available through the
									// getters above.
									if (needChongzhiAmount > 0) {
										ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double(needChongzhiAmount + "") + "元" + "  马上充值？", "取消","确定", new OnClickChangeDialogListener() {
											@Override
											public void leftclick() {
												//【财富】【充值流程】-充值弹窗-取消
											}

											@Override
											public void rigclick() {
												//【财富】【充值流程】-充值弹窗-确认
												//去充值页面
												Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
												Bundle b_chongzhi = new Bundle();
												b_chongzhi.putString("NEEDCHONGZHI", needChongzhiAmount + "");
												b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity");
												intent_chognzhi.putExtras(b_chongzhi);
												startActivity(intent_chognzhi);
											}
										});
									} else {
										propertyBuyPresenter.buyProject(ToolUtils.getFullApiUrl(mContext, "TmallTrade/BuyProduct"),projectDetailInfo.getID()+"");
									}
								}

								@Override
								public void onClose() {
									// When CheckShouquan reports closed, a prompt is shown whose
									// click loads the URL stored under a dictionary code in a web
									// view.
									ToolUtils.ShowOpenShouQuan(CaifuProjectBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
										@Override
										public void onClick() {
											ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
												@Override
												public void onSuccess(String title, String value) {
													ToolUtils.loadWeb(mContext, value);
												}

												@Override
												public void onFailure(String msg, Exception e) {

												}
											});
										}
									});
								}

								@Override
								public void onNoLogin() {

								}
							});
						}

						@Override
						public void onFailure(String detail, Exception e) {

						}

						@Override
						public void onNoLogin() {
							ToolUtils.GoToLoginStyle(CaifuProjectBuyActivity.this, "com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity", mb, true);
						}
					});

				}
				break;
			// Opens the voucher picker with the trimmed amount ("0" if empty), the product and the
			// term. The current voucher ID is sent, or "0" when getNo_preferential() is "1". The
			// result comes back under request code 1001.
			case R.id.plan_buy_diyong_rl:  //抵用券
				//【财富】P2P直接投资页-抵用券
				MobclickAgent.onEvent(mContext, "2005");
				Intent intent = new Intent(mContext, UseDiyongActivity.class);
				Bundle b = new Bundle();
				String toujine = plan_buy_money.getText().toString().trim();
				if(toujine.equals(""))
				{
					toujine = "0";
				}
				b.putString("touzijine",toujine);
				if(projectDetailInfo.getNo_preferential().equals("1"))
				{
					b.putString("prizeUserID","0");
				}else
				{
					b.putString("prizeUserID", prizeUserID);
				}

				b.putString("no_preferential", projectDetailInfo.getNo_preferential());
				b.putString("productType", projectDetailInfo.getBorrow_product());

				b.putString("TERM", projectDetailInfo.getBorrowPeriod());

				intent.putExtras(b);
				startActivityForResult(intent, 1001);
				break;
			// Opens the rate coupon picker the same way, using getNo_rate() and rateUserInfoID.
			// The result comes back under request code 1002.
			case  R.id.plan_buy_jiaxi_rl:  //加息券
				//【财富】P2P直接投资页-加息券
				MobclickAgent.onEvent(mContext, "2006");
				Intent intent_jxq = new Intent(mContext, UseJxqActivity.class);
				Bundle b_jxq = new Bundle();
				String toujine_jxq = plan_buy_money.getText().toString().trim();
				if(toujine_jxq.equals(""))
				{
					toujine_jxq = "0";
				}
				b_jxq.putString("touzijine",toujine_jxq);
				if(projectDetailInfo.getNo_rate().equals("1"))
				{
					b_jxq.putString("rateUserInfoID","0");
				}else
				{
					b_jxq.putString("rateUserInfoID", rateUserInfoID);
				}
				b_jxq.putString("no_rate", projectDetailInfo.getNo_rate());
				b_jxq.putString("productType", projectDetailInfo.getBorrow_product());

				b_jxq.putString("TERM", projectDetailInfo.getBorrowPeriod());

				intent_jxq.putExtras(b_jxq);

				startActivityForResult(intent_jxq, 1002);
				break;
			default:
				break;
		}

	}
}
