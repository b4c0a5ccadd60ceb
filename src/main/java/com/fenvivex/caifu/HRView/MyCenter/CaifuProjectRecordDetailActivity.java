/*
 * Shows the detail of one investment record, which arrives in the intent extras as a
 * ProjectRecordInfo under "DETAIL" together with an "isHistory" flag. initValues binds the views,
 * adapters and presenter, and initData uses them, so it must run after initValues. initData writes
 * today's date, asks the presenter to load the GetInvestDetail response for the record ID, and
 * sets the header's right-hand text from the history flag, the transfer redirect value and
 * canTransfer. The presenter reports back through the view-interface methods. loadData fills the
 * grid and the repayment list and toggles the buttons. It also stores the result, which onClick
 * needs before the contract or project-detail buttons do anything.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailPresenter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailRepayAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordDetailTopAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordDetailView;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MyGridView;
import com.fenvivex.caifu.myview.MyListview;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收益明细-项目明细
 * 
 */
public class CaifuProjectRecordDetailActivity extends BaseActivity implements IProjectRecordDetailView,
		View.OnClickListener {
	/**
	 * Tip bar above the content. initValues makes it visible, and loadData hides it again when the
	 * rate string is empty.
	 */
	private RelativeLayout top_tips_rl;
	private TextView top_tips_tv;
	/** 上下文 */
	private Context mContext;

	/**
	 * Shows today's date as year-month-day, set once in initData.
	 */
	private TextView now_state;
	private TextView pro_detail_btn, hetong_btn, cunzheng_btn;
	/** 头部 */
	private HeadView pro_jilu_details_top;
	/** 加载框 */
	private Myloading myloading;
	private ProjectRecordDetailTopAdapter projectRecordDetailTopAdapter;
	private MyGridView detail_top_mgv;
	private RelativeLayout no_shijianzhou_rl;
	private View shijianzhou_white_top_view, shijianzhou_white_bottom_view;
	private ProjectRecordDetailRepayAdapter projectRecordDetailRepayAdapter;
	private MyListview shijianzhou_mlv;
	/**
	 * The original extras, kept so that gotoLogin can pass them on to the login flow.
	 */
	private Bundle b;
	/**
	 * The record from the "DETAIL" extra. initData and the header click read it without a null
	 * check.
	 */
	private ProjectRecordInfo projectRecordInfo;
	private ProjectRecordDetailPresenter projectRecordDetailPresenter;
	/**
	 * Null until the presenter calls loadData. Both branches of onClick check it first.
	 */
	private ProjectRecordDetailInfo projectRecordDetailInfo;
	/**
	 * Bundle.getBoolean returns false when the key is absent, so after initValues this is never
	 * null and a missing flag means a current record.
	 */
	private Boolean isHistory;

	@Override
	protected int getLayoutId() {
		return R.layout.f_pro_jilu_details;
	}

	@Override
	protected void initValues() {

		mContext = this;
		myloading = new Myloading(mContext);
		b = getIntent().getExtras();
		projectRecordInfo = (ProjectRecordInfo) this.getIntent().getExtras()
				.getSerializable("DETAIL");
		isHistory = this.getIntent().getExtras().getBoolean("isHistory");
		projectRecordDetailPresenter = new ProjectRecordDetailPresenter(
				mContext, this);
		pro_jilu_details_top = (HeadView) findViewById(R.id.pro_jilu_details_top);
		pro_detail_btn = (TextView) findViewById(R.id.pro_detail_btn);
		hetong_btn = (TextView) findViewById(R.id.hetong_btn);

		top_tips_rl = (RelativeLayout) findViewById(R.id.top_tips_rl);
		// The bar is shown before any data arrives. Whether it stays visible depends on the rate
		// string handled in loadData.
		top_tips_rl.setVisibility(View.VISIBLE);
		top_tips_tv = (TextView) findViewById(R.id.top_tips_tv);

		cunzheng_btn = (TextView) findViewById(R.id.cunzheng_btn);
		detail_top_mgv = (MyGridView) findViewById(R.id.detail_top_mgv);
		projectRecordDetailTopAdapter = new ProjectRecordDetailTopAdapter(
				mContext);
		detail_top_mgv.setAdapter(projectRecordDetailTopAdapter);
		no_shijianzhou_rl = (RelativeLayout) findViewById(R.id.no_shijianzhou_rl);
		shijianzhou_white_top_view = findViewById(R.id.shijianzhou_white_top_view);
		shijianzhou_white_bottom_view = findViewById(R.id.shijianzhou_white_bottom_view);
		now_state = (TextView) findViewById(R.id.now_state);
		shijianzhou_mlv = (MyListview) findViewById(R.id.shijianzhou_mlv);
		projectRecordDetailRepayAdapter = new ProjectRecordDetailRepayAdapter(
				mContext);
		shijianzhou_mlv.setAdapter(projectRecordDetailRepayAdapter);

	}

	@Override
	protected void initListener() {
		pro_detail_btn.setOnClickListener(this);
		hetong_btn.setOnClickListener(this);
		pro_jilu_details_top
				.setTopviewClickListener(new HeadView.TopviewClickListener() {

					@Override
					public void operatorClickListener() {

						// History records only react to "list", which opens the transfer sale
						// list. This matches initData, which gives the header visible text only in
						// that case.
						if (isHistory) {

							if ("transfer".equals(projectRecordInfo
									.getTransferRedirectUrl())) {
								// 转让中
							} else if ("list".equals(projectRecordInfo
									.getTransferRedirectUrl())) {
								// 转让明细
								Intent intent = new Intent(mContext,
										CaifuZRSaleListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("BIDID", projectRecordInfo
										.getID() + "");
								intent.putExtras(bundle);
								mContext.startActivity(intent);

							} else {
								// 未启动转让
							}

						} else {
							// A current record with canTransfer equal to 1 goes to the sale screen
							// for "transfer" and to the sale list otherwise. Any other canTransfer
							// value shows a dialog with the reason transfer is not allowed.
							if (projectRecordInfo.getCanTransfer() == 1) {
								// A missing redirect value counts as "other", as in initData.
								if ("transfer".equals(projectRecordInfo
										.getTransferRedirectUrl())) {
									Intent intent = new Intent(mContext,
											CaifuZRSaleActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("BIDID", projectRecordInfo
											.getID() + "");
									intent.putExtras(bundle);
									pro_jilu_details_top.setRigtxt("转让");
									mContext.startActivity(intent);

								} else {
									Intent intent = new Intent(mContext,
											CaifuZRSaleListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("BIDID", projectRecordInfo
											.getID() + "");
									intent.putExtras(bundle);
									mContext.startActivity(intent);

								}

							} else {
								// The dialog is cancelable by back press or an outside touch, and
								// its own button dismisses it as well.
								final AlertDialog alertDialog = new AlertDialog.Builder(
										mContext).create();

								alertDialog.setCancelable(true);
								alertDialog.setCanceledOnTouchOutside(true);
								alertDialog.show();
								Window window = alertDialog.getWindow();
								// 一定要先showWindow了，才能贴上内容
								// 这里设置的width对找个内容起作用
								WindowManager.LayoutParams params = window
										.getAttributes();
								// 280 dp are converted to pixels for the device's screen density
								// before the window width is applied.
								params.width = ToolUtils.dipToPx(mContext, 280);// 设置宽度
								window.setAttributes(params);
								window.setContentView(R.layout.f_dlg_msg);
								// 透明背景
								window.setBackgroundDrawable(new ColorDrawable());
								TextView dlg_msg_content = (TextView) window
										.findViewById(R.id.dlg_msg_content);
								TextView dlg_msg_btn = (TextView) window
										.findViewById(R.id.dlg_msg_btn);

								dlg_msg_content
										.setText(projectRecordInfo
												.getNoTransferReason());
								dlg_msg_btn
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});
							}
						}
					}

					@Override
					public void backClickListener() {
						finish();
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 页面统计相关 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 页面统计相关 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initData() {

		// The date is also printed to standard output. Only the formatted value reaches the
		// screen.
		Date d = new Date();
		System.out.println(d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateNowStr = sdf.format(d);
		now_state.setText(dateNowStr);
		pro_jilu_details_top.setMidtxt(projectRecordInfo.getTitle());
		LogUtils.i("projectRecordInfo.getID()=" + projectRecordInfo.getID());

		// The record ID is sent as a string. The response arrives later through loadData, so
		// projectRecordDetailInfo stays null until then.
		projectRecordDetailPresenter.loadData(
				ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetInvestDetail"),
				projectRecordInfo.getID() + "");

		// The header text is chosen as follows. A history record with "list" gets "转让明细" in black,
		// and other history records get empty text. A current record with canTransfer 1 gets "转让"
		// for "transfer" and "转让明细" otherwise, both in black. Any other current record only turns
		// gray and keeps the layout's text.
		if (isHistory) {
			if ("transfer".equals(projectRecordInfo.getTransferRedirectUrl())) {
				// 正在转让中
				pro_jilu_details_top.setRigtxt("");

			} else if ("list".equals(projectRecordInfo
					.getTransferRedirectUrl())) {
				// 查看转让详情
				pro_jilu_details_top.setRigtxtColor(getResources().getColor(
						R.color.f_black));
				pro_jilu_details_top.setRigtxt("转让明细");

			} else {
				// 未启动转让
				pro_jilu_details_top.setRigtxt("");
			}
		} else {
			if (projectRecordInfo.getCanTransfer() == 1) {
				if ("transfer".equals(projectRecordInfo
						.getTransferRedirectUrl())) {
					pro_jilu_details_top.setRigtxtColor(getResources().getColor(
							R.color.f_black));
					pro_jilu_details_top.setRigtxt("转让");

				} else {
					pro_jilu_details_top.setRigtxtColor(getResources().getColor(
							R.color.f_black));
					pro_jilu_details_top.setRigtxt("转让明细");

				}

			} else {

				pro_jilu_details_top.setRigtxtColor(getResources().getColor(
						R.color.f_gray));

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hetong_btn:
			// The contract opens only when details have loaded and the URL is non-empty. loadData
			// hides this button under the same URL condition.
			if (projectRecordDetailInfo != null
					&& projectRecordDetailInfo.getContractUrl() != null
					&& !projectRecordDetailInfo.getContractUrl().equals("")) {
				ToolUtils.loadWeb(mContext,
						projectRecordDetailInfo.getContractUrl());
			}
			break;
		case R.id.pro_detail_btn:
			// 详情尚未加载完成
			if (projectRecordDetailInfo == null) {
				break;
			}
			// Only the borrow ID is filled into a new FProListInfo, which is passed under the same
			// "DETAIL" key this screen reads.
			Intent intent = new Intent(mContext, CaifuProDetailActivity.class);
			FProListInfo proListInfo = new FProListInfo();
			proListInfo.setBorrowId(projectRecordDetailInfo.getBorrowID() + "");
			Bundle b = new Bundle();
			b.putSerializable("DETAIL", proListInfo);
			intent.putExtras(b);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void loadData(
			final ProjectRecordDetailInfo projectRecordDetailInfo) {
		// Stored so that the click handlers can reach the loaded details.
		this.projectRecordDetailInfo = projectRecordDetailInfo;
		// A null inner list shows the empty-timeline placeholder and hides both white connector
		// views. A non-null but empty list still goes to the adapter branch.
		if (projectRecordDetailInfo.getInnerlist() == null) {
			no_shijianzhou_rl.setVisibility(View.VISIBLE);
			shijianzhou_white_top_view.setVisibility(View.GONE);
			shijianzhou_white_bottom_view.setVisibility(View.GONE);

		} else {
			no_shijianzhou_rl.setVisibility(View.GONE);
			shijianzhou_white_top_view.setVisibility(View.VISIBLE);
			shijianzhou_white_bottom_view.setVisibility(View.VISIBLE);
			projectRecordDetailRepayAdapter.setData(projectRecordDetailInfo
					.getInnerlist());
			projectRecordDetailRepayAdapter.notifyDataSetChanged();
		}

		// The top grid is refreshed with the inner dictionary whatever the state of the repayment
		// list.
		projectRecordDetailTopAdapter.setData(projectRecordDetailInfo
				.getInnerDic());
		projectRecordDetailTopAdapter.notifyDataSetChanged();
		if (projectRecordDetailInfo.getContractUrl() != null
				&& !projectRecordDetailInfo.getContractUrl().equals("")) {
			hetong_btn.setVisibility(View.VISIBLE);

		} else {
			hetong_btn.setVisibility(View.GONE);

		}
		if (projectRecordDetailInfo.getCzUrl() != null
				&& !projectRecordDetailInfo.getCzUrl().equals("")) {
			cunzheng_btn.setVisibility(View.VISIBLE);
			// The listener is attached only when the certificate URL is non-empty. It captures the
			// final parameter, so it opens the URL from this response.
			cunzheng_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToolUtils.loadWeb(mContext,
							projectRecordDetailInfo.getCzUrl());
				}
			});
		} else {
			cunzheng_btn.setVisibility(View.GONE);
		}
		// getRateStr is called without a null check. An empty string hides the tip bar, and the
		// text is set in either case.
		if (projectRecordDetailInfo.getRateStr().equals("")) {
			top_tips_rl.setVisibility(View.GONE);

		} else {
			top_tips_rl.setVisibility(View.VISIBLE);

		}

		top_tips_tv.setText(projectRecordDetailInfo.getRateStr());

	}

	@Override
	public void showLoading() {
		// Showing a dialog on an activity that is finishing can fail, so the loader is skipped
		// then.
		if (!isFinishing()) {
			myloading.show();
		}
	}

	@Override
	public void hideLoading() {
		myloading.dismiss();
	}

	@Override
	public void gotoLogin() {
		// Passes this activity's fully qualified class name, the saved extras b and false to the
		// app's login routine.
		ToolUtils.GoToLoginStyle((Activity) mContext,
				"com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordDetailActivity",
				b, false);
	}

	@Override
	public void showMsg(String msg) {
		// Delegates to the toast helper inherited from BaseActivity.
		showMyToast(msg);
	}
}
