/*
 * Shows one coupon list and returns the user's pick to the buy screen; isDiyong decides whether it
 * lists rate coupons or vouchers. initValues reads the extras and binds a SimpleAdapter to the
 * items list. initData either shows the empty message or asks UseRatePresenter to load, and the
 * presenter answers through loadJxqData or loadDyqData. Those callbacks refill the parallel ids,
 * values and items lists. A row tap returns the id and value at the tapped position, so the three
 * lists must stay in step.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.UseRatePresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IUseRateView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择加息券 (request 1002). Lists the user's rate coupons usable for the amount ("touzijine"), the
 * term ("TERM") and the product ("productType"), none when "no_rate" is "1". The choice goes back
 * as extras: "isnouse" false, "ischange" true, "rateid" the coupon id and "rate" the added rate in
 * percent; "不使用" sends "isnouse" true. Back sends nothing, which keeps the current choice.
 * UseDiyongActivity is the same screen for vouchers.
 */
public class UseJxqActivity extends BaseActivity implements IUseRateView, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private HeadView use_rate_head;
    private TextView use_rate_nouse, use_rate_nomsg;
    private ListView use_rate_lv;
    private UseRatePresenter useRatePresenter;
    private Myloading myloading;
    private Bundle mb;
    private String touzijine, productType, term;
    /**
     * The id chosen on the buy screen, "0" for none, and whether the product takes no coupons ("1").
     */
    private String useid, nouse;
    /**
     * id and value ("rate" extra) of each row, in list order.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    private SimpleAdapter adapter;

    /**
     * true for the voucher screen.
     */
    protected boolean isDiyong() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_use_rate_view;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        useRatePresenter = new UseRatePresenter(mContext, this);
        mb = getIntent().getExtras();
        touzijine = mb.getString("touzijine");
        productType = mb.getString("productType");
        term = mb.getString("TERM");
        // Each kind reads different extra keys. useid marks the current choice in addItem, and
        // nouse short-cuts initData.
        if (isDiyong()) {
            useid = mb.getString("prizeUserID");
            nouse = mb.getString("no_preferential");
        } else {
            useid = mb.getString("rateUserInfoID");
            nouse = mb.getString("no_rate");
        }
        use_rate_head = (HeadView) findViewById(R.id.use_rate_head);
        use_rate_nouse = (TextView) findViewById(R.id.use_rate_nouse);
        use_rate_nomsg = (TextView) findViewById(R.id.use_rate_nomsg);
        use_rate_lv = (ListView) findViewById(R.id.use_rate_lv);
        use_rate_head.setMidtxt(isDiyong() ? "选择抵用券" : "选择加息券");
        // The keys value, title and des map, in that order, to the item layout's three text views.
        adapter = new SimpleAdapter(mContext, items, R.layout.f_use_rate_item,
                new String[]{"value", "title", "des"},
                new int[]{R.id.use_rate_item_value, R.id.use_rate_item_title, R.id.use_rate_item_des});
        use_rate_lv.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        use_rate_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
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
        use_rate_nouse.setOnClickListener(this);
        use_rate_lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // When the product takes no coupons, no request is sent and only the empty message shows.
        if ("1".equals(nouse)) {
            showNoMsgView();
        } else if (isDiyong()) {
            useRatePresenter.loadDyqData(productType, term, touzijine);
        } else {
            useRatePresenter.loadJxqData(productType, term, touzijine);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_rate_nouse:
                Intent data = new Intent();
                data.putExtra("isnouse", true);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("isnouse", false);
        data.putExtra("ischange", true);
        // position indexes ids and values directly; this works because addItem appends to all
        // three lists together.
        data.putExtra("rateid", ids.get(position));
        data.putExtra("rate", values.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void loadJxqData(List<JiaXiInfo> jiaXiInfos, int backCount) {
        clearItems();
        for (JiaXiInfo info : jiaXiInfos) {
            // Example: a coupon with rate "1.5" is shown as "+1.5%" and returns "rate" as "1.5".
            addItem("" + info.getId(), info.getRate(), "+" + info.getRate() + "%", info.getTitle(),
                    info.getMinAmount(), info.getMinTerm(), info.getProductType());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadDyqData(List<DiYongInfo> diYongInfos, int backCount) {
        clearItems();
        for (DiYongInfo info : diYongInfos) {
            // Vouchers show their amount with the yuan unit, so 50 is shown as "50元", but the bare
            // amount goes back as "rate".
            addItem("" + info.getId(), info.getAmount(), info.getAmount() + "元", info.getTitle(),
                    info.getMinAmount(), info.getMinTerm(), info.getProductType());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clearing first means a second callback replaces the rows instead of appending duplicates.
     */
    private void clearItems() {
        ids.clear();
        values.clear();
        items.clear();
    }

    /**
     * One row: the value, the title (marked when it is the current choice) and the conditions.
     */
    private void addItem(String id, String value, String showValue, String title, String minAmount, String minTerm, String productTypes) {
        ids.add(id);
        values.add(value);
        Map<String, String> item = new HashMap<>();
        item.put("value", showValue);
        // The ids are compared as strings, so the extra must match the id text exactly; a null
        // useid marks no row.
        item.put("title", id.equals(useid) ? title + "（已选）" : title);
        String des = "投资满" + minAmount + "元可用";
        // A null, empty or "0" term adds no term clause. Example: minAmount 1000 with minTerm 3
        // gives "投资满1000元可用，期限满3个月".
        if (minTerm != null && !minTerm.equals("") && !minTerm.equals("0")) {
            des = des + "，期限满" + minTerm + "个月";
        }
        // Any non-empty product restriction only adds a generic note; the product value itself is
        // not shown.
        if (productTypes != null && !productTypes.equals("")) {
            des = des + "，限指定产品";
        }
        item.put("des", des);
        items.add(item);
    }

    @Override
    public void showLoading() {
        // No loading dialog is shown for a screen that is already going away.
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
    public void showNoMsgView() {
        // The two views are toggled as a pair, so only one of the message and the list is visible.
        use_rate_nomsg.setVisibility(View.VISIBLE);
        use_rate_lv.setVisibility(View.GONE);
    }

    @Override
    public void hideNoMsgView() {
        use_rate_nomsg.setVisibility(View.GONE);
        use_rate_lv.setVisibility(View.VISIBLE);
    }

    /**
     * The picker closes (the buy screen keeps its choice) and opens again after the login.
     */
    @Override
    public void gotoLogin() {
        // mb, the original extras, is passed on so the reopened picker gets the same amount, term,
        // product and current choice.
        ToolUtils.GoToLoginStyle(this, getClass().getName(), mb, false);
    }
}
