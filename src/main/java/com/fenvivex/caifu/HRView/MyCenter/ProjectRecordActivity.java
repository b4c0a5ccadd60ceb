/*
 * Shows the user's project investment records as a header of three amount totals above a two-page
 * ViewPager: in-progress records on page 0 and ended records on page 1, each a paged XListView
 * with its own empty-state panel. ProjectRecordPresenter does the requests and calls back into the
 * IProjectRecordView methods here (loadHeadData, loadJinxinListData, loadendListData, the
 * show/hide empty-view methods), which fill the adapters and toggle pull-to-load-more. Each list
 * keeps its own page counter, which the refresh and load-more listeners set before a request and
 * the list callbacks read back to decide when to stop paging. The ended page is loaded lazily
 * through the Handler the first time it is selected, while initData loads only the header and the
 * first in-progress page. The RadioGroup and the ViewPager drive each other so the checked tab and
 * the visible page stay in step.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ProRecordAdapter;
import com.fenvivex.caifu.HRPresenter.MyCenter.ProjectRecordPresenter;
import com.fenvivex.caifu.HRPresenter.MyPageAdapter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IProjectRecordView;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.PlanRecordInfo;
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
public class ProjectRecordActivity extends BaseActivity implements IProjectRecordView, View.OnClickListener {
    private Context mContext;
    private ProjectRecordPresenter projectRecordPresenter;

    private MyPageAdapter myPageAdapter;
    private List<View> pageviews;
    //head
    private HeadView pro_touzi_jilu_head;
    private MoneyTextView pro_touzi_jilu_totalmoney;
    private MoneyTextView pro_touzi_jilu_benjin;
    private MoneyTextView pro_touzi_jilu_addmoney;
    private RadioGroup pro_touzi_jilu_rg;
    private RadioButton pro_touzi_jilu_jinxing;
    private RadioButton pro_touzi_jilu_end;
    private ViewPager pro_touzi_jilu_contentview;

    private RelativeLayout view_jinxing;
    private RelativeLayout view_end;

    private XListView project_record_jinxing_xlv;
    private RelativeLayout prorecord_jinxing_nonmsg;
    private TextView project_record_nomsg_tips_jinxing;
    private TextView project_record_nomsg_tuijian_title_jinxing;
    private TextView project_record_nomsg_tuijian_rate_jinxing;
    private LinearLayout project_record_nomsg_xinshou_ll_jinxing;
    private TextView project_record_nomsg_tuijian_adtitle_jinxing;
    private TextView project_record_nomsg_tuijian_addes_jinxing;
    private LinearLayout project_record_bottom_ll_jinxing;

    private XListView project_record_end_xlv;
    private RelativeLayout project_record_end_nonmsg;
    private TextView project_record_nomsg_tips;
    private TextView project_record_nomsg_tuijian_title;
    private TextView project_record_nomsg_tuijian_rate;
    private LinearLayout project_record_nomsg_xinshou_ll;
    private TextView project_record_nomsg_tuijian_adtitle;
    private TextView project_record_nomsg_tuijian_addes;
    private LinearLayout project_record_bottom_ll;

    private ProRecordAdapter proRecordAdapter_jinxing;
    private ProRecordAdapter proRecordAdapter_end;
    private List<ProjectRecordInfo> mProjectRecordInfos_jinxing;
    private List<ProjectRecordInfo> mProjectRecordInfos_end;
    private XinshouTuiJianInfo mxinshouXinshouTuiJianInfo;
    private Myloading myloading;

    /**
     * Page counters start at 1; refresh resets them to 1 and load-more pre-increments them, so
     * they always hold the page most recently requested for that list.
     */
    private int currentpage_ing = 1;
    private int currentpage_end = 1;
    /**
     * Counts selections of the ended page; only the value 0 matters, as it triggers the one-time
     * first load of that list.
     */
    private int endloadtimes = 0;

    /**
     * Message 2000 requests page 1 of the list with fifth argument 2 (the value the ended-list
     * listeners pass) and load type 0, the same load type initData uses for the first in-progress
     * load, so loadendListData replaces rather than appends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                            ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", 1, 2, 0);
                    break;
                default:
            }
        }
    };


    /**
     * Layout holding the header, the RadioGroup tabs and the ViewPager; the two page layouts are
     * inflated separately in initValues.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.f_pro_touzi_jilu;
    }

    /**
     * Must run before initListener, which registers listeners on every view found here. Nothing is
     * requested here; the first requests are made in initData.
     */
    @Override
    protected void initValues() {
        mContext = this;
        pageviews = new ArrayList<View>();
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
        //view_jinxing  进行中布局
        view_jinxing = (RelativeLayout) View.inflate(mContext, R.layout.f_prorecord_jinxing_view, null);
        // Both page layouts reuse the same ids for their empty-state children, so each lookup is
        // made on that page's own empty-state container to get the right instance rather than the
        // first match in the window.
        prorecord_jinxing_nonmsg = (RelativeLayout) view_jinxing.findViewById(R.id.prorecord_jinxing_nonmsg);
        project_record_jinxing_xlv = (XListView) view_jinxing.findViewById(R.id.project_record_jinxing_xlv);
        project_record_jinxing_xlv.setPullLoadEnable(false);
        project_record_nomsg_tips_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tips);
        project_record_nomsg_tuijian_title_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_title);
        project_record_nomsg_tuijian_rate_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_rate);
        project_record_nomsg_xinshou_ll_jinxing = (LinearLayout) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_xinshou_ll);
        project_record_nomsg_tuijian_adtitle_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_adtitle);
        project_record_nomsg_tuijian_addes_jinxing = (TextView) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_nomsg_tuijian_addes);
        project_record_bottom_ll_jinxing = (LinearLayout) prorecord_jinxing_nonmsg.findViewById(R.id.project_record_bottom_ll);
        //view_end  已结束布局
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
        //进行初始化数据
        mProjectRecordInfos_jinxing = new ArrayList<ProjectRecordInfo>();
        mProjectRecordInfos_end = new ArrayList<ProjectRecordInfo>();

        // Insertion order fixes the page indices: 0 is in-progress and 1 is ended, matching the
        // cases in onPageSelected and onCheckedChanged.
        pageviews.add(view_jinxing);
        pageviews.add(view_end);
        myPageAdapter = new MyPageAdapter(pageviews);
        pro_touzi_jilu_contentview.setAdapter(myPageAdapter);
        proRecordAdapter_jinxing = new ProRecordAdapter(mContext);
        proRecordAdapter_end = new ProRecordAdapter(mContext);
        project_record_jinxing_xlv.setAdapter(proRecordAdapter_jinxing);
        project_record_end_xlv.setAdapter(proRecordAdapter_end);

        //默认关闭上拉加载更多
        project_record_jinxing_xlv.setPullLoadEnable(false);
        project_record_end_xlv.setPullLoadEnable(false);
    }

    /**
     * Wires the header, the tab-to-page sync, the empty-state buttons and the
     * pull-refresh/load-more callbacks of both lists.
     */
    @Override
    protected void initListener() {
        //点击back
        pro_touzi_jilu_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                // Looks up a dictionary entry by code and opens its value as a web page; a failed
                // lookup does nothing.
                ToolUtils.getDictionaryBycode(mContext, "tmall_huikuanrili_xm", new ToolUtils.OnLoadDicitonaryListener() {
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
                // Selecting a page clicks the matching radio button, whose onCheckedChanged sets
                // the pager to the page it is already on, which keeps the two widgets in step
                // whichever one the user touched.
                switch (position) {
                    case 0:
                        pro_touzi_jilu_jinxing.performClick();
                        break;
                    case 1:
                        // Checked before the increment, so only the first visit to the ended page
                        // posts message 2000; later swipes back show the already-loaded list until
                        // the user refreshes it.
                        if (endloadtimes == 0) {
                            //首次切换到已结束页时加载数据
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
                switch (checkedId) {
                    case R.id.pro_touzi_jilu_jinxing:
                        pro_touzi_jilu_contentview.setCurrentItem(0);
                        break;
                    case R.id.pro_touzi_jilu_end:
                        pro_touzi_jilu_contentview.setCurrentItem(1);
                        break;
                    default:
                }
            }
        });
        // The two pages' empty-state views share ids, so one switch in onClick serves both pages.
        project_record_nomsg_xinshou_ll_jinxing.setOnClickListener(this);
        project_record_nomsg_xinshou_ll.setOnClickListener(this);
        project_record_bottom_ll_jinxing.setOnClickListener(this);
        project_record_bottom_ll.setOnClickListener(this);
        project_record_jinxing_xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one, the same shift every click
                // handler here applies; returning true consumes the long press so no item click
                // follows.
                proRecordAdapter_jinxing.changeSelected(position - 1);

                return true;
            }
        });
        project_record_jinxing_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with load type 1, which loadJinxinListData treats
                // like the first load and uses to replace the list contents.
                currentpage_ing = 1;
                projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                        ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", currentpage_ing, 1, 1);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment so the counter already equals the requested page when the callback
                // compares it with the total page count. Example: with 3 total pages, two
                // load-mores request pages 2 and 3, and after page 3 arrives the counter is 3 and
                // paging is switched off.
                projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                        ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", ++currentpage_ing, 1, 2);
            }
        });
        project_record_end_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentpage_end = 1;
                // Same scheme as the in-progress list, but with its own counter and 2 as the fifth
                // argument.
                projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                        ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", currentpage_end, 2, 1);
            }

            @Override
            public void onLoadMore() {
                projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                        ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", ++currentpage_end, 2, 2);
            }
        });

    }

    /**
     * The ended list is not requested here; it waits for the first selection of page 1.
     */
    @Override
    protected void initData() {

        projectRecordPresenter.loadHeadData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestAmountData"));
        projectRecordPresenter.loadListData(ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"),
                ToolUtils.getFullApiUrl(mContext, "Activity/XinShouTuiJian"), "10", 1, 1, 0);
    }

    /**
     * The Umeng analytics onResume/onPause calls are paired so the page session is tracked while
     * the activity is in the foreground.
     */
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

    /**
     * Argument order is total, added amount, principal, not the order of the three setters below.
     */
    @Override
    public void loadHeadData(String totalMoney, String addMoney, String benjin) {
        LogUtils.e("loadHeadData    totalMoney=" + totalMoney + "  addMoney=" + addMoney + "   benjin" + benjin);
        pro_touzi_jilu_totalmoney.setText(totalMoney);
        pro_touzi_jilu_benjin.setText(benjin);
        pro_touzi_jilu_addmoney.setText(addMoney);
    }

    /**
     * loadtype 0 or 1 replaces the list; any other value appends a page. totpage is the server's
     * total page count and decides whether load-more stays enabled.
     */
    @Override
    public void loadJinxinListData(final List<ProjectRecordInfo> projectRecordInfos, int loadtype, int totpage) {
        if (loadtype == 1 || loadtype == 0) {
            if (totpage > 1) {
                project_record_jinxing_xlv.setPullLoadEnable(true);
            } else {
                project_record_jinxing_xlv.setPullLoadEnable(false);
            }
            // The old list is emptied and the field then points at the list passed in, so later
            // load-more pages are appended into that list.
            mProjectRecordInfos_jinxing.clear();
            mProjectRecordInfos_jinxing = projectRecordInfos;
            project_record_jinxing_xlv.stopRefresh();
            proRecordAdapter_jinxing.addTop(projectRecordInfos);
        } else {
            mProjectRecordInfos_jinxing.addAll(projectRecordInfos);
            // Paging stops only when the counter equals the total exactly, e.g. totpage 2 after
            // currentpage_ing reaches 2.
            if (totpage == currentpage_ing) {
                project_record_jinxing_xlv.setPullLoadEnable(false);
            }
            project_record_jinxing_xlv.stopLoadMore();
            proRecordAdapter_jinxing.addLast(projectRecordInfos);
        }

        proRecordAdapter_jinxing.notifyDataSetChanged();
        // Set again after every load; the listener reads the field when clicked, so it always
        // indexes the latest records.
        project_record_jinxing_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Product type "40" or "60" opens the plan detail screen with a PlanRecordInfo
                // built from three of the record's fields; any other type passes the whole record
                // to the project detail screen.
                if (mProjectRecordInfos_jinxing.get(position - 1).getChanping().equals("40") ||
                        mProjectRecordInfos_jinxing.get(position - 1).getChanping().equals("60")) {
                    //产品类型 40、60 进入计划详情
                    PlanRecordInfo planRecordInfo = new PlanRecordInfo();
                    planRecordInfo.setIsNewProduct(mProjectRecordInfos_jinxing.get(position - 1).getIsNewProduct());
                    planRecordInfo.setProductName(mProjectRecordInfos_jinxing.get(position - 1).getTitle());
                    planRecordInfo.setId(mProjectRecordInfos_jinxing.get(position - 1).getID());
                    Intent intent = new Intent(mContext, PlanRecordDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("DETAIL", planRecordInfo);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ProjectRecordDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("DETAIL", mProjectRecordInfos_jinxing.get(position - 1));
                    // false marks the record as coming from the in-progress list; the ended list
                    // passes true.
                    b.putBoolean("isHistory", false);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Same flow as loadJinxinListData for the ended page, with its own counter and adapter.
     */
    @Override
    public void loadendListData(final List<ProjectRecordInfo> projectRecordInfos, int loadType, int totpage) {
        if (loadType == 1 || loadType == 0) {
            if (totpage > 1) {
                project_record_end_xlv.setPullLoadEnable(true);
            } else {
                project_record_end_xlv.setPullLoadEnable(false);
            }
            // Unlike the in-progress list, this copies the records into the existing list instead
            // of taking over the passed list.
            mProjectRecordInfos_end.clear();
            mProjectRecordInfos_end.addAll(projectRecordInfos);
            proRecordAdapter_end.addTop(projectRecordInfos);
            project_record_end_xlv.stopRefresh();
        } else {
            // Here the paging check runs before the new records are added, using currentpage_end
            // as already incremented by onLoadMore.
            if (totpage == currentpage_end) {
                project_record_end_xlv.setPullLoadEnable(false);
            }
            mProjectRecordInfos_end.addAll(projectRecordInfos);
            project_record_end_xlv.stopLoadMore();
            proRecordAdapter_end.addLast(projectRecordInfos);
        }

        proRecordAdapter_end.notifyDataSetChanged();
        // Any exception thrown while registering the click listener is printed rather than
        // propagated.
        try {
            project_record_end_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mProjectRecordInfos_end.get(position - 1).getChanping().equals("40") ||
                            mProjectRecordInfos_end.get(position - 1).getChanping().equals("60")) {
                        //产品类型 40、60 进入计划详情
                        PlanRecordInfo planRecordInfo = new PlanRecordInfo();
                        planRecordInfo.setIsNewProduct(mProjectRecordInfos_end.get(position - 1).getIsNewProduct());
                        planRecordInfo.setProductName(mProjectRecordInfos_end.get(position - 1).getTitle());
                        planRecordInfo.setId(mProjectRecordInfos_end.get(position - 1).getID());
                        Intent intent = new Intent(mContext, PlanRecordDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("DETAIL", planRecordInfo);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ProjectRecordDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("DETAIL", mProjectRecordInfos_end.get(position - 1));
                        b.putBoolean("isHistory", true);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips showing the loading dialog once the activity is finishing, since a dialog cannot be
     * attached to a window that is going away.
     */
    @Override
    public void showLoading() {
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    /**
     * Stores the recommendation so onClick can open its web link; both pages write this one field,
     * so the last shown empty state decides which link is opened.
     */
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
    public void hideendNomsgView() {
        project_record_end_nonmsg.setVisibility(View.GONE);
        project_record_bottom_ll.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes this activity's fully qualified class name as the second argument of the login call.
     */
    @Override
    public void gotoLogin() {
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.ProjectRecordActivity", null, false);
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    /**
     * Handles the click for either page because both pages' buttons carry the same ids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击去投资
            case R.id.project_record_bottom_ll:
                // The go-invest bar opens WangDaiActivity.
                Intent intent1 = new Intent(mContext, WangDaiActivity.class);
                startActivity(intent1);
                break;
            // Opens the web link of the recommendation last stored by showJinxingNomsgView or
            // showEndNomsgView.
            case R.id.project_record_nomsg_xinshou_ll:
                ToolUtils.loadWeb(mContext, mxinshouXinshouTuiJianInfo.getXinshouxuetang_url());
                break;
        }
    }


}
