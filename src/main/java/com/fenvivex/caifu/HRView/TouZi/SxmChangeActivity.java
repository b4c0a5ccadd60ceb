/*
 * Two-page screen showing rate history. Page 0 lists the rates with their average, and page 1
 * lists the money values with their average. A RadioGroup and the ViewPager keep each other in
 * step, each moving the other to the matching index. initData asks the presenter for data, which
 * comes back once through loadLvData and fills both lists from the same RateInfo rate list.
 * Neither loading callback shows an indicator.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyPageAdapter;
import com.fenvivex.caifu.HRPresenter.TouZi.SxmChangeAdapter;
import com.fenvivex.caifu.HRPresenter.TouZi.SxmChangePresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.ISxmChangeView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.RateInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 随心买收益变化
 */
public class SxmChangeActivity extends BaseActivity implements ISxmChangeView {
    private Context mContext;
    private SxmChangePresenter sxmChangePresenter;

    private MyPageAdapter myPageAdapter;
    /**
     * Position in this list is the pager index, and both listeners in initListener rely on these
     * indices.
     */
    private List<View> pageviews;
    private LinearLayout f_sxm_wanyuan_change, f_sxm_lv_change;
    private SxmChangeAdapter sxmChangeAdapter_wan, sxmChangeAdapter_lv;

    private TextView sxm_lv_change_avg, sxm_wan_change_money;
    private ListView sxm_lv_change_xlv, sxm_wan_change_lv;
    private HeadView sxm_shouyi_change_head;
    private RadioGroup sxm_shouyi_change_rg;
    private RadioButton sxm_shouyi_change_lv_rb, sxm_shouyi_change_wan_rb;
    private ViewPager sxm_shouyi_change_vp;

    @Override
    protected int getLayoutId() {
        return R.layout.f_sxm_return_trend;
    }

    @Override
    protected void initValues() {
        mContext = this;
        pageviews = new ArrayList<>();
        sxmChangePresenter = new SxmChangePresenter(mContext, this);
        sxm_shouyi_change_head = (HeadView) findViewById(R.id.sxm_shouyi_change_head);
        sxm_shouyi_change_rg = (RadioGroup) findViewById(R.id.sxm_shouyi_change_rg);
        sxm_shouyi_change_lv_rb = (RadioButton) findViewById(R.id.sxm_shouyi_change_lv_rb);
        sxm_shouyi_change_wan_rb = (RadioButton) findViewById(R.id.sxm_shouyi_change_wan_rb);
        sxm_shouyi_change_vp = (ViewPager) findViewById(R.id.sxm_shouyi_change_vp);

        // Each page is inflated with no parent so the pager adapter can attach it. Its child views
        // are looked up in the inflated layout, not through the activity's findViewById.
        f_sxm_wanyuan_change = (LinearLayout) View.inflate(mContext, R.layout.f_sxm_wanyuan_change, null);
        sxmChangeAdapter_wan = new SxmChangeAdapter(mContext);
        sxm_wan_change_lv = (ListView) f_sxm_wanyuan_change.findViewById(R.id.sxm_wan_change_lv);
        sxm_wan_change_money = (TextView) f_sxm_wanyuan_change.findViewById(R.id.sxm_wan_change_money);
        sxm_wan_change_lv.setAdapter(sxmChangeAdapter_wan);

        f_sxm_lv_change = (LinearLayout) View.inflate(mContext, R.layout.f_sxm_lv_change, null);
        sxm_lv_change_xlv = (ListView) f_sxm_lv_change.findViewById(R.id.sxm_lv_change_xlv);
        sxm_lv_change_avg = (TextView) f_sxm_lv_change.findViewById(R.id.sxm_lv_change_avg);
        sxmChangeAdapter_lv = new SxmChangeAdapter(mContext);
        sxm_lv_change_xlv.setAdapter(sxmChangeAdapter_lv);

        // Add order fixes the indices: the rate page at 0 and the money page at 1, matching the
        // radio button cases below.
        pageviews.add(f_sxm_lv_change);
        pageviews.add(f_sxm_wanyuan_change);
        myPageAdapter = new MyPageAdapter(pageviews);
        sxm_shouyi_change_vp.setAdapter(myPageAdapter);

    }

    @Override
    protected void initListener() {
        sxm_shouyi_change_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe clicks the matching radio button. The check listener then asks the pager
                // for the page it is already on, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        sxm_shouyi_change_lv_rb.performClick();
                        break;
                    case 1:
                        sxm_shouyi_change_wan_rb.performClick();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sxm_shouyi_change_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Tapping a radio button moves the pager to the same indices used in
                // onPageSelected.
                switch (checkedId) {
                    case R.id.sxm_shouyi_change_lv_rb:
                        sxm_shouyi_change_vp.setCurrentItem(0);
                        break;
                    case R.id.sxm_shouyi_change_wan_rb:
                        sxm_shouyi_change_vp.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        sxm_shouyi_change_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            // The operator button does nothing on this screen.
            @Override
            public void operatorClickListener() {

            }
        });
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
    protected void initData() {
        sxmChangePresenter.loadData();
    }

    /**
     * Both adapters receive the same rate list. They differ only in the max/min pair passed and in
     * the trailing 1 or 2. A null rateInfo throws here.
     */
    @Override
    public void loadLvData(RateInfo rateInfo) {
        // The average texts are set as given, with no formatting.
        sxm_lv_change_avg.setText(rateInfo.getAverageRate());
        sxmChangeAdapter_lv.setData(rateInfo.getMaxRate(), rateInfo.getMinRate(), rateInfo.getRateList(), 1);
        sxmChangeAdapter_lv.notifyDataSetChanged();
        sxm_wan_change_money.setText(rateInfo.getAverageMoney());
        sxmChangeAdapter_wan.setData(rateInfo.getMaxMoney(), rateInfo.getMinMoney(), rateInfo.getRateList(), 2);
        sxmChangeAdapter_wan.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }
}
