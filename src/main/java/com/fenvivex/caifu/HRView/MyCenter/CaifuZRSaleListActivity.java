/*
 * Lists the user's debt-transfer listings for one bid, whose id arrives as the "BIDID" extra, and
 * lets the user revoke a listing or start another transfer. Requests go through
 * ZRSaleListPresenter, which calls back into loadData, showData and the loading and message
 * methods of IZRSaleListView. Every list request uses the same URL, built from the API base URL
 * plus getTransferPath() plus "MyguapaiList", so the first load, pull-to-refresh and the confirm
 * dialog reload the same page. The two protected hooks let a subclass change the endpoint folder
 * and the sale screen without touching the flow.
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
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ZRSaleListAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ZRSaleListPresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IZRSaleListView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.MyguapaiListInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MoneyTextView;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的债权--待转账
 *
 */
public class CaifuZRSaleListActivity extends BaseActivity implements IZRSaleListView, View.OnClickListener {
    private XListView zr_sale_list_xlv;
    private MoneyTextView zr_sale_list_shengyubenjin;
    private HeadView zr_sale_list_head;
    private TextView zr_list_btn;
    private ZRSaleListAdapter zrSaleListAdapter;
    private ZRSaleListPresenter zrSaleListPresenter;
    private Context mContext;
    private Myloading myloading;
    private String mbid;
    /**
     * Holds the extras this screen was started with, so gotoLogin can hand them on unchanged.
     */
    private Bundle b;
    @Override
    protected int getLayoutId() {
        return R.layout.f_zr_list;
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initValues() {
        // Every field created here is used by initListener and initData, so this method must run
        // before them.
        mContext = this;
        b = this.getIntent().getExtras();
        // The bid id is the key for every list, revoke and sale request on this screen.
        mbid = this.getIntent().getExtras().getString("BIDID");
        zrSaleListAdapter = new ZRSaleListAdapter(mContext);
        zrSaleListPresenter = new ZRSaleListPresenter(mContext,this);
        myloading = new Myloading(mContext);
        zr_sale_list_xlv = (XListView) findViewById(R.id.zr_sale_list_xlv);
        zr_sale_list_shengyubenjin = (MoneyTextView) findViewById(R.id.zr_sale_list_shengyubenjin);
        zr_sale_list_head = (HeadView) findViewById(R.id.zr_sale_list_head);
        // The adapter is attached once here; later loads change its data and refresh it instead of
        // replacing it.
        zr_sale_list_xlv.setAdapter(zrSaleListAdapter);
        zr_list_btn = (TextView) findViewById(R.id.zr_list_btn);
    }

    @Override
    protected void initListener() {
        zr_list_btn.setOnClickListener(this);
        zrSaleListAdapter.setOnItemClickListener(new ZRSaleListAdapter.OnItemCLickListener() {
            @Override
            public void click(final String bid, final String transferBorrowId, String title) {
                // Revoking asks first: the left button does nothing, and only the right one sends
                // the request.
                ShowChangeDialog("亲，确定撤销此债权转让吗？", "取消", "确定", new OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {

                    }

                    @Override
                    public void rigclick() {
                        // The analytics event is recorded before the revoke request, so it counts
                        // the attempt whether or not the server accepts it.
                        MobclickAgent.onEvent(mContext, "3012");
                        // Passes both the bid id and the transfer id from the tapped row; the
                        // presenter reports the outcome through the view callbacks.
                        zrSaleListPresenter.revokeTransferDo(ToolUtils.getApiUrl(mContext) + getTransferPath() + "RevokeTransferDo", bid, transferBorrowId);
                    }
                });
            }
        });
        zr_sale_list_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
    }

    @Override
    protected void initData() {
        // Loads the first page as soon as the screen opens, with the same arguments as a refresh.
        zrSaleListPresenter.loadData(ToolUtils.getApiUrl(mContext) + getTransferPath() + "MyguapaiList", mbid, 1, 1);
        zr_sale_list_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                zrSaleListPresenter.loadData(ToolUtils.getApiUrl(mContext) + getTransferPath() + "MyguapaiList", mbid, 1, 1);
            }

            // Load-more stays a no-op, so only refresh brings new data.
            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void loadData(List<MyguapaiListInfo> myguapaiListInfos, int type) {
        // Ends the pull-to-refresh indicator before anything else, so it stops even when the list
        // is empty.
        zr_sale_list_xlv.stopRefresh();
        // The remaining-principal total is read from the first item. An empty list (the last
        // listing revoked) carries none, so the total shown stays.
        if (!myguapaiListInfos.isEmpty()) {
            zr_sale_list_shengyubenjin.setMoneytext(myguapaiListInfos.get(0).getAllsurplusAmount());
        }
        // For type 1, a page of 20 is treated as full: 12 rows turn pull-to-load off, while 20
        // rows leave it on.
        if (type == 1) {
            if (myguapaiListInfos.size() < Integer.parseInt("20")) {
                zr_sale_list_xlv.setPullLoadEnable(false);
            } else {
                zr_sale_list_xlv.setPullLoadEnable(true);
            }
        }
        zrSaleListAdapter.addItemTop(myguapaiListInfos);
        zrSaleListAdapter.notifyDataSetChanged();

        // The amount must be a whole-number string, because Integer.parseInt throws on a value
        // like "1.5". Zero or less greys out and disables the transfer button; with no listing
        // left nothing is on sale, so it is enabled.
        if(!myguapaiListInfos.isEmpty() && Integer.parseInt(myguapaiListInfos.get(0).getAllsurplusAmount())<=0){
            zr_list_btn.setBackgroundResource(R.drawable.gray_btn);
            zr_list_btn.setEnabled(false);
        }else{
            zr_list_btn.setBackgroundResource(R.drawable.f_pro_top_bg);
            zr_list_btn.setEnabled(true);
        }
    }

    @Override
    public void showData(String cx_benjin, String zr_benjin, String zr_zonge, String fuwufei) {
        // The confirm button in the summary dialog reloads the list, so it reflects the change
        // that was just made.
        ShowConfirmDialog(cx_benjin, zr_benjin, zr_zonge, fuwufei, "确定", new OnClickConfirmDialogListener() {
            @Override
            public void onClick() {
                zrSaleListPresenter.loadData(ToolUtils.getApiUrl(mContext) + getTransferPath() + "MyguapaiList", mbid, 1, 1);
            }
        });
    }

    /**
     * Shows a 280dp summary dialog filled with four money values. Tapping its button runs the
     * callback and then closes the dialog. Closing it with back or an outside touch skips the
     * callback.
     */
    public void ShowConfirmDialog(String cx_benjin, String zr_benjin, String zr_zonge, String fuwufei, String btntxt, final OnClickConfirmDialogListener onClickConfirmDialogListener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is changed, so the custom layout and width take
        // the place of the default alert layout.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ToolUtils.dipToPx(this, 280);
        window.setAttributes(wlp);
        window.setContentView(R.layout.f_dlg_tips);
        // A ColorDrawable with no colour is transparent, so only the layout's own background is
        // seen.
        window.setBackgroundDrawable(new ColorDrawable());


        MoneyTextView f_dlg_confirm_money = (MoneyTextView) window.findViewById(R.id.f_dlg_confirm_money);
        MoneyTextView f_dlg_confirm_zrbj = (MoneyTextView) window.findViewById(R.id.f_dlg_confirm_zrbj);
        MoneyTextView f_dlg_confirm_zr_zonge = (MoneyTextView) window.findViewById(R.id.f_dlg_confirm_zr_zonge);
        MoneyTextView f_dlg_confirm_fuwufei = (MoneyTextView) window.findViewById(R.id.f_dlg_confirm_fuwufei);
        TextView f_dlg_confirm_btn = (TextView) window.findViewById(R.id.f_dlg_confirm_btn);
        f_dlg_confirm_btn.setText(btntxt);
        f_dlg_confirm_zrbj.setMoneytext(zr_benjin);
        f_dlg_confirm_zr_zonge.setMoneytext(zr_zonge);
        f_dlg_confirm_fuwufei.setMoneytext(fuwufei);
        f_dlg_confirm_money.setMoneytext(cx_benjin);
        f_dlg_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirmDialogListener.onClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * 挂牌列表与撤销接口所在的目录。网贷版 ZRSaleListActivity 改为 "Transfer/"。
     */
    protected String getTransferPath() {
        return "TmallTransfer/";
    }

    /**
     * “继续转让”打开的转让页面。网贷版 ZRSaleListActivity 改为 ZRSaleActivity。
     */
    protected Class<?> getSaleActivity() {
        return CaifuZRSaleActivity.class;
    }

    @Override
    public void showLoading() {
        // Showing a dialog over a finishing activity can fail to attach a window, so the loading
        // dialog is skipped then.
        if (!isFinishing()) {
            myloading.show();
        }

    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void gotoLogin() {
        // Hands the login flow this class name and the original extras.
        ToolUtils.GoToLoginStyle(((Activity)mContext), getClass().getName(), b, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zr_list_btn:
                MobclickAgent.onEvent(mContext, "3013");
                // The sale screen opens only when ToolUtils.isCanExu allows it for the button.
                if (ToolUtils.isCanExu(zr_list_btn)) {

                    Intent intent = new Intent(mContext, getSaleActivity());
                    // This local bundle hides the field b and carries only the bid id.
                    Bundle b = new Bundle();
                    b.putString("BIDID", mbid);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
                break;

            default:
                break;

        }

    }
}
