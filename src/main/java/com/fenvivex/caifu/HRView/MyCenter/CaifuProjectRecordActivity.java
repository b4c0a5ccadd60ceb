/*
 * Shows the user's project investment records as two swipeable pages, the jinxing list and the end
 * list, under a header of three money totals. initValues inflates both pages and builds all views,
 * initListener wires the tabs, pager, lists and buttons, and initData asks ProjectRecordPresenter
 * for the header and the first jinxing page. The presenter answers through the IProjectRecordView
 * callbacks below, which fill adapters, toggle load-more and show or hide an empty-state panel for
 * each page. The end list is not requested until its page is first selected; the handler below
 * sends that request.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.CaifuProRecordAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordPresenter;
import com.fenvivex.caifu.HRPresenter.MyPageAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordView;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.bean.XinshouTuiJianInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MoneyTextView;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目投资记录
 */
public class CaifuProjectRecordActivity extends BaseActivity implements IProjectRecordView, View.OnClickListener {
    /**
     * Title bar; its back and operator clicks are handled in initListener.
     */
    private HeadView pro_touzi_jilu_head;
    /**
     * The three header totals, filled as given by loadHeadData with no formatting here.
     */
    private MoneyTextView pro_touzi_jilu_totalmoney, pro_touzi_jilu_benjin, pro_touzi_jilu_addmoney;
    private RadioButton pro_touzi_jilu_jinxing, pro_touzi_jilu_end;
    private RadioGroup pro_touzi_jilu_rg;
    /**
     * Pager holding the two pages from pageviews; index 0 is the jinxing page and index 1 the end
     * page, matching the radio buttons.
     */
    private ViewPager pro_touzi_jilu_contentview;
    private Context mContext;
    /**
     * Order of adding in initValues fixes the pager indexes that onPageSelected and the radio
     * listener rely on.
     */
    private List<View> pageviews;
    private MyPageAdapter myPageAdapter;

    /**
     * Progress dialog shown and dismissed through showLoading and hideLoading.
     */
    private Myloading myloading;

    //进行中
    private RelativeLayout prorecord_jinxing_nonmsg;
    private TextView project_record_nomsg_tips_jinxing;
    private TextView project_record_nomsg_tuijian_title_jinxing;
    private TextView project_record_nomsg_tuijian_rate_jinxing;

    private LinearLayout project_record_nomsg_xinshou_ll_jinxing;
    private TextView project_record_nomsg_tuijian_adtitle_jinxing;
    private TextView project_record_nomsg_tuijian_addes_jinxing;

    /**
     * Bottom bar inside the jinxing empty-state panel, shown with it and made INVISIBLE with it.
     */
    private LinearLayout project_record_bottom_ll_jinxing;


    //已结束
    private TextView project_record_nomsg_tips;
    private TextView project_record_nomsg_tuijian_title;
    private TextView project_record_nomsg_tuijian_rate;

    private LinearLayout project_record_nomsg_xinshou_ll;
    private TextView project_record_nomsg_tuijian_adtitle;
    private TextView project_record_nomsg_tuijian_addes;

    private LinearLayout project_record_bottom_ll;


    /**
     * Records behind each list's item clicks; a tapped row is looked up here, not in the adapter.
     */
    private List<ProjectRecordInfo> mProjectRecordInfos_jinxing;
    private List<ProjectRecordInfo> mProjectRecordInfos_end;
    private RelativeLayout view_jinxing;
    private RelativeLayout view_end;
    private RelativeLayout project_record_end_nonmsg;
    private XListView project_record_jinxing_xlv;
    private XListView project_record_end_xlv;

    private CaifuProRecordAdapter proRecordAdapter_jinxing;
    private CaifuProRecordAdapter proRecordAdapter_end;
    /**
     * Page last requested for each list; refresh resets it to 1 and load-more raises it by one
     * before sending the request.
     */
    private int currentpage_ing = 1;
    private int currentpage_end = 1;

    /**
     * Number of times the end page has been selected; only the first selection requests the end
     * list.
     */
    private int endloadtimes = 0;

    private ProjectRecordPresenter projectRecordPresenter;
    /**
     * Recommendation from the empty-state panel shown most recently, on either page; onClick reads
     * its link.
     */
    private XinshouTuiJianInfo mxinshouXinshouTuiJianInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.f_pro_touzi_jilu;
    }

    @Override
    protected void initValues() {
        // mContext is this activity, so the later cast to Activity in gotoLogin holds.
        mContext = this;
        pageviews = new ArrayList<>();
        myloading = new Myloading(mContext);
        projectRecordPresenter = new ProjectRecordPresenter(mContext, this);
        pro_touzi_jilu_head = (HeadView) findViewById(R.id.pro_touzi_jilu_head);
        pro_touzi_jilu_totalmoney = (MoneyTextView) findViewById(R.id.pro_touzi_jilu_totalmoney);
        pro_touzi_jilu_benjin = (MoneyTextView) findViewById(R.id.pro_touzi_jilu_benjin);
        pro_touzi_jilu_addmoney = (MoneyTextView) findViewById(R.id.pro_touzi_jilu_addmoney);
        pro_touzi_jilu_rg = (RadioGroup) findViewById(R.id.pro_touzi_jilu_rg);
        pro_touzi_jilu_jinxing = (RadioButton) findViewById(R.id.pro_touzi_jilu_jinxing);
        pro_touzi_jilu_end = (RadioButton) findViewById(R.id.pro_touzi_jilu_end);
        pro_touzi_jilu_contentview = (ViewPager) findViewById(R.id.pro_touzi_jilu_contentview);

        // The page view is inflated without a parent because the pager adapter, not this layout,
        // attaches it.
        view_jinxing = (RelativeLayout) View.inflate(mContext, R.layout.f_prorecord_jinxing_view, null);
        prorecord_jinxing_nonmsg = (RelativeLayout) view_jinxing.findViewById(R.id.prorecord_jinxing_nonmsg);
        project_record_jinxing_xlv = (XListView) view_jinxing.findViewById(R.id.project_record_jinxing_xlv);
        // Load-more stays off until a response reports more than one page; the list callbacks
        // switch it on.
        project_record_jinxing_xlv.setPullLoadEnable(false);

        project_record_nomsg_tips_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tips);
        project_record_nomsg_tuijian_title_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_title);
        project_record_nomsg_tuijian_rate_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_rate);

        project_record_nomsg_xinshou_ll_jinxing = (LinearLayout) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_xinshou_ll);
        project_record_nomsg_tuijian_adtitle_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_adtitle);
        project_record_nomsg_tuijian_addes_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_addes);

        project_record_bottom_ll_jinxing = (LinearLayout) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_bottom_ll);


        view_end = (RelativeLayout) View.inflate(mContext, R.layout.f_prorecord_end_view, null);
        project_record_end_xlv = (XListView) view_end.findViewById(R.id.project_record_end_xlv);
        project_record_end_xlv.setPullLoadEnable(false);
        project_record_end_nonmsg = (RelativeLayout) view_end.findViewById(R.id.project_record_end_nonmsg);
        project_record_nomsg_tips = (TextView) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_tips);
        project_record_nomsg_tuijian_title = (TextView) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_title);
        project_record_nomsg_tuijian_rate = (TextView) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_rate);

        project_record_nomsg_xinshou_ll = (LinearLayout) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_xinshou_ll);
        project_record_nomsg_tuijian_adtitle = (TextView) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_adtitle);
        project_record_nomsg_tuijian_addes = (TextView) project_record_end_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_addes);

        project_record_bottom_ll = (LinearLayout) project_record_end_nonmsg.findViewById(R.id.project_record_bottom_ll);


        mProjectRecordInfos_jinxing = new ArrayList<>();
        mProjectRecordInfos_end = new ArrayList<>();

        // Pages must be added before the adapter is built, since their order becomes the pager's
        // page indexes.
        pageviews.add(view_jinxing);
        pageviews.add(view_end);
        myPageAdapter = new MyPageAdapter(pageviews);
        pro_touzi_jilu_contentview.setAdapter(myPageAdapter);

        // Each list has its own adapter, so rows of one page never mix with the other's.
        proRecordAdapter_jinxing = new CaifuProRecordAdapter(mContext);
        proRecordAdapter_end = new CaifuProRecordAdapter(mContext);
        project_record_jinxing_xlv.setAdapter(proRecordAdapter_jinxing);
        project_record_end_xlv.setAdapter(proRecordAdapter_end);

        project_record_jinxing_xlv.setPullLoadEnable(false);
        project_record_end_xlv.setPullLoadEnable(false);

        pro_touzi_jilu_head.setMidtxt("定期投资记录");
    }

    @Override
    protected void initListener() {
        pro_touzi_jilu_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                // Looks up a dictionary entry by code and opens its value as a web page; a failed
                // lookup is ignored and nothing opens.
                ToolUtils.getDictionaryBycode(mContext, "tmall_huikuanrili_dq", new ToolUtils.OnLoadDicitonaryListener() {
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
        pro_touzi_jilu_contentview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pro_touzi_jilu_jinxing.performClick();
                        break;
                    case 1:
                        // First visit to the end page sends message 2000, which asks for its first
                        // page; later visits only count up and reuse what is loaded. Selecting the
                        // end radio button reaches here too, because it moves the pager to page 1.
                        if (endloadtimes == 0) {
                            handler.sendEmptyMessage(2000);
                        }
                        endloadtimes++;
                        pro_touzi_jilu_end.performClick();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pro_touzi_jilu_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps drive the pager, so swiping and tapping end up at the same page.
                switch (checkedId) {
                    case R.id.pro_touzi_jilu_end:
                        pro_touzi_jilu_contentview.setCurrentItem(1);
                        break;
                    case R.id.pro_touzi_jilu_jinxing:
                        pro_touzi_jilu_contentview.setCurrentItem(0);
                        break;
                }
            }
        });

        // The jinxing and end views share ids, so one switch in onClick serves both pages.
        project_record_nomsg_xinshou_ll_jinxing.setOnClickListener(this);
        project_record_nomsg_xinshou_ll.setOnClickListener(this);
        project_record_bottom_ll_jinxing.setOnClickListener(this);
        project_record_bottom_ll.setOnClickListener(this);
        project_record_jinxing_xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List position i maps to record i - 1, the same shift the item click uses.
                // Returning true consumes the long press, so no item click follows.
                proRecordAdapter_jinxing.changeSelected(i - 1);
                return true;
            }
        });
        project_record_jinxing_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentpage_ing = 1;
                projectRecordPresenter.loadListData
                        (
                                ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                                ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                                "90", currentpage_ing, 1, 1
                        );
            }

            @Override
            public void onLoadMore() {
                // Pre-increment sends the next page: after page 1 has loaded, currentpage_ing
                // becomes 2 and page 2 is requested with load type 2.
                projectRecordPresenter.loadListData
                        (
                                ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                                ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                                "90", ++currentpage_ing, 1, 2
                        );
            }
        });

        project_record_end_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Same as the jinxing refresh, with the end list's counter and a fifth argument of
                // 2.
                currentpage_end = 1;
                projectRecordPresenter.loadListData
                        (
                                ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                                ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                                "90", currentpage_end, 2, 1
                        );
            }

            @Override
            public void onLoadMore() {
                // Raises currentpage_end before the call, so the counter already names the page in
                // flight when loadendListData compares it with totpage.
                projectRecordPresenter.loadListData
                        (
                                ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                                ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                                "90", ++currentpage_end, 2, 2
                        );
            }
        });

    }

    @Override
    protected void initData() {
        // Only the header and the jinxing list load at start; the end list waits for its page to
        // be selected.
        projectRecordPresenter.loadHeadData(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestAmountData"));
        // Load type 0 marks the first load, which loadJinxinListData handles like a refresh.
        projectRecordPresenter.loadListData
                (
                        ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                        ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                        "90", 1, 1, 0
                );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void loadHeadData(String totalMoney, String addMoney, String benjin) {
        LogUtils.e("loadHeadData    totalMoney=" + totalMoney + "  addMoney=" + addMoney + "   benjin" + benjin);
        pro_touzi_jilu_totalmoney.setText(totalMoney);
        pro_touzi_jilu_benjin.setText(benjin);
        pro_touzi_jilu_addmoney.setText(addMoney);
    }

    @Override
    public void loadJinxinListData(List<ProjectRecordInfo> projectRecordInfos, int loadtype, int totpage) {
        //要么加载更多，要么刷新，要么是读取数据
        if (loadtype == 1 || loadtype == 0) {
            if (totpage > 1) {
                project_record_jinxing_xlv.setPullLoadEnable(true);
            } else {
                project_record_jinxing_xlv.setPullLoadEnable(false);
            }
            // After the clear, the field is pointed at the list that was passed in, so later
            // appends grow that same list.
            mProjectRecordInfos_jinxing.clear();
            mProjectRecordInfos_jinxing = projectRecordInfos;
            project_record_jinxing_xlv.stopRefresh();
            // Replacing rows uses addTop; appends use addLast.
            proRecordAdapter_jinxing.addTop(projectRecordInfos);
        } else {
            mProjectRecordInfos_jinxing.addAll(projectRecordInfos);
            if (totpage == currentpage_ing) {
                project_record_jinxing_xlv.setPullLoadEnable(false);
            }
            project_record_jinxing_xlv.stopLoadMore();
            proRecordAdapter_jinxing.addLast(projectRecordInfos);
        }
        proRecordAdapter_jinxing.notifyDataSetChanged();

        // The listener is set again on every response, and it reads mProjectRecordInfos_jinxing at
        // tap time, so a tap always sees the latest records.
        project_record_jinxing_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, CaifuProjectRecordDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("DETAIL", mProjectRecordInfos_jinxing.get(i - 1));
                // isHistory is false for jinxing records and true for end records, telling the
                // detail screen which list the record came from.
                b.putBoolean("isHistory", false);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadendListData(List<ProjectRecordInfo> projectRecordInfos, int loadType, int totpage) {
        if (loadType == 1 || loadType == 0) {
            if (totpage > 1) {
                project_record_end_xlv.setPullLoadEnable(true);
            } else {
                project_record_end_xlv.setPullLoadEnable(false);
            }
            mProjectRecordInfos_end.clear();
            mProjectRecordInfos_end.addAll(projectRecordInfos);
            proRecordAdapter_end.addTop(projectRecordInfos);
            project_record_end_xlv.stopRefresh();

        } else {
            // Checked against currentpage_end, which onLoadMore raised before the request, so the
            // last page turns load-more off.
            if (totpage == currentpage_end) {
                project_record_end_xlv.setPullLoadEnable(false);
            }
            mProjectRecordInfos_end.addAll(projectRecordInfos);
            project_record_end_xlv.stopLoadMore();
            proRecordAdapter_end.addLast(projectRecordInfos);
        }
        proRecordAdapter_end.notifyDataSetChanged();


        // Exceptions while setting the listener are printed rather than thrown, so the list
        // callback returns normally.
        try {
            project_record_end_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, CaifuProjectRecordDetailActivity.class);
                    Bundle b = new Bundle();
                    // Position i opens record i - 1, so position 1 opens the first end record.
                    b.putSerializable("DETAIL", mProjectRecordInfos_end.get(i - 1));
                    b.putBoolean("isHistory", true);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLoading() {
        // Skipped once the activity is finishing, since a dialog cannot be shown on a window that
        // is going away.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();

    }

    @Override
    public void showJinxingNomsgView(XinshouTuiJianInfo xinshouTuiJianInfo, String msg) {
        mxinshouXinshouTuiJianInfo = xinshouTuiJianInfo;
        prorecord_jinxing_nonmsg.setVisibility(View.VISIBLE);
        project_record_bottom_ll_jinxing.setVisibility(View.VISIBLE);
        project_record_nomsg_tips_jinxing.setText(msg);
        project_record_nomsg_tuijian_title_jinxing.setText(xinshouTuiJianInfo.getTitle());
        project_record_nomsg_tuijian_rate_jinxing.setText(xinshouTuiJianInfo.getNianhualv());
        project_record_nomsg_tuijian_adtitle_jinxing.setText(xinshouTuiJianInfo.getAdver_title());
        project_record_nomsg_tuijian_addes_jinxing.setText(xinshouTuiJianInfo.getAdver_tip());
    }

    @Override
    public void hideJinxingNomsgView() {
        prorecord_jinxing_nonmsg.setVisibility(View.GONE);
        // The panel is removed from layout, while the bottom bar inside it keeps its space as
        // INVISIBLE.
        project_record_bottom_ll_jinxing.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEndNomsgView(XinshouTuiJianInfo xinshouTuiJianInfo, String msg) {
        mxinshouXinshouTuiJianInfo = xinshouTuiJianInfo;
        project_record_end_nonmsg.setVisibility(View.VISIBLE);
        project_record_bottom_ll.setVisibility(View.VISIBLE);

        project_record_nomsg_tips.setText(msg);
        project_record_nomsg_tuijian_title.setText(xinshouTuiJianInfo.getTitle());
        project_record_nomsg_tuijian_rate.setText(xinshouTuiJianInfo.getNianhualv());
        project_record_nomsg_tuijian_adtitle.setText(xinshouTuiJianInfo.getAdver_title());
        project_record_nomsg_tuijian_addes.setText(xinshouTuiJianInfo.getAdver_tip());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No key is handled here; every key goes to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideendNomsgView() {
        project_record_end_nonmsg.setVisibility(View.GONE);
        project_record_bottom_ll.setVisibility(View.INVISIBLE);
    }

    @Override
    public void gotoLogin() {
        // Passes this activity's fully qualified class name as a string, with mContext cast back
        // to the Activity it is.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordActivity", null, false);
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    /**
     * The handler is created with the activity on the main thread, so message 2000 runs its
     * request there, after onPageSelected returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    // Load type 0 makes loadendListData replace the end list and set load-more
                    // from totpage.
                    projectRecordPresenter.loadListData
                            (
                                    ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetNormalInvestRecord"),
                                    ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"),
                                    "90", 1, 2, 0
                            );
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View view) {
        // Both pages use the same ids for these views, so each case covers the jinxing and end
        // panels alike.
        switch (view.getId()) {
            case R.id.project_record_nomsg_xinshou_ll:
                // Opens the link from whichever empty-state panel was shown last, read from the
                // stored recommendation.
                ToolUtils.loadWeb(mContext, mxinshouXinshouTuiJianInfo.getXinshouxuetang_url());
                break;
            case R.id.project_record_bottom_ll://前去投资
                // Goes to DingqiActivity with no extras.
                Intent intent1 = new Intent(mContext, DingqiActivity.class);
                startActivity(intent1);
                break;
        }
    }

}
