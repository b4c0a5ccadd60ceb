/*
 * Drives the home screen. It builds the view tree once, wires scroll, animation and click
 * listeners, then starts five home-data requests on an IndexPresenter on every resume, every
 * pull-to-refresh, and every handler message with arg1 5010. The presenter is constructed with
 * this fragment as its IIndexView, and the show and load methods below take what it delivers:
 * banners, shortcut grids, two product lists and a flexible-deposit card. A section is hidden when
 * its data is null or empty. Taps go either to fixed activities or through ToolUtils.GoToActivity
 * with a NewFrameInfo. Views and the presenter are set in initValues, so every listener and
 * callback relies on that having run first.
 */
package com.fenvivex.caifu.HRView.Index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.Index.IndexMidAdapter;
import com.fenvivex.caifu.HRPresenter.Index.IndexPresenter;
import com.fenvivex.caifu.HRPresenter.Index.IndexZiChanAdapter;
import com.fenvivex.caifu.HRPresenter.Index.TuijianAdapter;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseFragment;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.BuyRecordInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.IndexProInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.SxmIndexInfo;
import com.fenvivex.caifu.myview.ImageCycleView;
import com.fenvivex.caifu.myview.PeriscopeLayout;
import com.fenvivex.caifu.myview.RateView;
import com.fenvivex.caifu.myview.Refresh.XScrollView;
import com.fenvivex.caifu.tools.MainLoading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * Home tab that serves as the IIndexView for IndexPresenter and as the click listener for the
 * message row; it overrides BaseFragment's layout id and init hooks.
 */
public class IndexFragment extends BaseFragment implements IIndexView, View.OnClickListener {


    /**
     * Host activity cached in initValues. It is the context for views, Glide, intents and
     * analytics, and each image load checks isFinishing on it first.
     */
    private Activity mContext;
    private XScrollView index_xsc;
    private MainLoading mainLoading;
    private RelativeLayout index_msg_rl;
    private ImageView index_unread_msg_tips;
    private ImageView index_goumian_btn_iv;
    private ImageCycleView mian_cycleView;

    private IndexMidAdapter indexMidAdapter;
    private GridView mian_cneter_rv;
    private ImageView index_center_iv;
    private ImageView index_bot_iv;
    private ViewPager index_redtxt_vp;
    private ImageView index_bot_icon1;
    private ImageView index_bot_icon2;
    private ImageView index_bot_icon3;
    private TextView index_bot_title1;
    private TextView index_bot_title2;
    private TextView index_bot_title3;
    private TextView index_bot_des1;
    private TextView index_bot_des2;
    private TextView index_bot_des3;
    private RelativeLayout index_bot_rl1;
    private RelativeLayout index_bot_rl2;
    private RelativeLayout index_bot_rl3;
    private LinearLayout index_tjyd_more;
    private IndexPresenter indexPresenter;
    private RelativeLayout index_goumai_btn;

    private LinearLayout index_wangdai_ll;
    private IndexZiChanAdapter indexZiChanAdapter;
    private ListView index_wangdai_lv;

    private LinearLayout index_dingqi_ll;
    private IndexZiChanAdapter indexZiChanAdapter1;
    private ListView index_dingqi_lv;

    private TuijianAdapter tuijianAdapter;
    private RelativeLayout index_wangdai_ll_top;
    private RelativeLayout index_dingqi_ll_top;
    private LinearLayout index_huoqi_ll;
    private TextView index_hq_qi;
    private RateView index_hq_rate;
    private TextView item_rate_des;
    private TextView item_baozhang_info;
    private TextView item_biaoqian;
    private TextView item_month;
    private LinearLayout index_bot_ad_ll;
    private Animation animation_in;
    private Animation animation_out;
    private Animation animation_rig_in;
    private Animation animation_rig_out;
    private ImageView index_xuanfu_iv;
    /**
     * Last flag passed to showXuanfu. The slide-in listener reads it, so after a scroll the
     * floating icon only reappears when showXuanfu asked for it to be shown.
     */
    private boolean isShowXuanfu;
    private PlanDetailInfo mPlanDetailInfo;
    private RelativeLayout index_goumai_btn_rl;
    private TextView index_goumai_btn_tv;
    private PeriscopeLayout index_qipao_view;
    /**
     * Records that mHandler picks a bubble amount from; when the list is null or empty, each
     * bubble attempt fails inside mHandler's catch.
     */
    public List<BuyRecordInfo> mbuyRecordInfos;
    private Timer timer = null;
    private int indexLoadTimes;
    /**
     * Handler bound to the looper of the thread that creates the fragment. A message whose arg1 is
     * 5010 reloads all home data through loadData; any other arg1 is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 5010:
                    loadData();
                    break;
            }
        }
    };

    /**
     * Layout for the fragment itself; the scrollable body comes from a separate layout inflated in
     * initValues.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.f_main_fragment;
    }

    @Override
    protected void initValues() {
        // Reports analytics event 1000 each time the views are initialized.
        MobclickAgent.onEvent(getActivity(), "1000");
        mContext = getActivity();
        mainLoading = new MainLoading(mContext);
        // These three views live in the activity's hierarchy, not the inflated body, so they are
        // looked up through mContext and must already exist there when initValues runs.
        index_xsc = (XScrollView) mContext.findViewById(R.id.index_xsc);
        index_xuanfu_iv = (ImageView) mContext.findViewById(R.id.index_xuanfu_iv);
        // Load-more is switched off and onLoadMore has no body; only the refresh callback leads to
        // loadData.
        index_xsc.setPullLoadEnable(false);
        index_msg_rl = (RelativeLayout) mContext.findViewById(R.id.index_msg_rl);
        index_unread_msg_tips = (ImageView) mContext.findViewById(R.id.index_unread_msg_tips);
        // The home body is inflated from f_index_view and handed to the XScrollView as its
        // content. Every lookup after this point searches that content view, so those lookups must
        // come after the inflate.
        LinearLayout index_content_view = (LinearLayout) View.inflate(mContext, R.layout.f_index_view, null);
        index_xsc.setContentView(index_content_view);

        // The presenter receives this fragment as its view, so the IIndexView methods below are
        // its way back into the UI. It must exist before loadData runs from onResume or refresh.
        indexPresenter = new IndexPresenter(mContext, this);

        index_qipao_view = (PeriscopeLayout) index_content_view.findViewById(R.id.index_qipao_view);

        index_bot_ad_ll = (LinearLayout) index_content_view.findViewById(R.id.index_bot_ad_ll);
        mian_cycleView = (ImageCycleView) index_content_view.findViewById(R.id.mian_cycleView);
        mian_cneter_rv = (GridView) index_content_view.findViewById(R.id.mian_cneter_rv);
        index_goumian_btn_iv = (ImageView) index_content_view.findViewById(R.id.index_goumian_btn_iv);
        index_goumai_btn_rl = (RelativeLayout) index_content_view.findViewById(R.id.index_goumai_btn_rl);
        index_goumai_btn_tv = (TextView) index_content_view.findViewById(R.id.index_goumai_btn_tv);
        index_center_iv = (ImageView) index_content_view.findViewById(R.id.index_center_iv);
        index_bot_iv = (ImageView) index_content_view.findViewById(R.id.index_bot_iv);
        index_redtxt_vp = (ViewPager) index_content_view.findViewById(R.id.index_redtxt_vp);
        index_bot_icon1 = (ImageView) index_content_view.findViewById(R.id.index_bot_icon1);
        index_bot_icon2 = (ImageView) index_content_view.findViewById(R.id.index_bot_icon2);
        index_bot_icon3 = (ImageView) index_content_view.findViewById(R.id.index_bot_icon3);

        index_bot_title1 = (TextView) index_content_view.findViewById(R.id.index_bot_title1);
        index_bot_title2 = (TextView) index_content_view.findViewById(R.id.index_bot_title2);
        index_bot_title3 = (TextView) index_content_view.findViewById(R.id.index_bot_title3);

        index_bot_des1 = (TextView) index_content_view.findViewById(R.id.index_bot_des1);
        index_bot_des2 = (TextView) index_content_view.findViewById(R.id.index_bot_des2);
        index_bot_des3 = (TextView) index_content_view.findViewById(R.id.index_bot_des3);

        index_bot_rl1 = (RelativeLayout) index_content_view.findViewById(R.id.index_bot_rl1);
        index_bot_rl2 = (RelativeLayout) index_content_view.findViewById(R.id.index_bot_rl2);
        index_bot_rl3 = (RelativeLayout) index_content_view.findViewById(R.id.index_bot_rl3);

        index_tjyd_more = (LinearLayout) index_content_view.findViewById(R.id.index_tjyd_more);
        index_goumai_btn = (RelativeLayout) index_content_view.findViewById(R.id.index_goumai_btn);

        // Four animations: a fade in and out for the bottom ad strip as the scroll reaches or
        // leaves the end, and a slide in and out for the floating icon on touch up and down. Their
        // listeners in initListener set the resulting visibility.
        animation_in = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        animation_out = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        animation_rig_in = AnimationUtils.loadAnimation(mContext, R.anim.fade_rig_in);
        animation_rig_out = AnimationUtils.loadAnimation(mContext, R.anim.fade_rig_out);

        indexMidAdapter = new IndexMidAdapter(mContext);
        mian_cneter_rv.setAdapter(indexMidAdapter);

        index_wangdai_lv = (ListView) index_content_view.findViewById(R.id.index_wangdai_lv);
        index_wangdai_ll = (LinearLayout) index_content_view.findViewById(R.id.index_wangdai_ll);
        index_wangdai_ll_top = (RelativeLayout) index_content_view.findViewById(R.id.index_wangdai_ll_top);

        index_dingqi_ll = (LinearLayout) index_content_view.findViewById(R.id.index_dingqi_ll);
        index_dingqi_ll_top = (RelativeLayout) index_content_view.findViewById(R.id.index_dingqi_ll_top);

        index_huoqi_ll = (LinearLayout) index_content_view.findViewById(R.id.index_huoqi_ll);
        index_dingqi_lv = (ListView) index_content_view.findViewById(R.id.index_dingqi_lv);

        index_hq_qi = (TextView) index_content_view.findViewById(R.id.item_needamount_qi);
        index_hq_rate = (RateView) index_content_view.findViewById(R.id.item_rate);
        item_rate_des = (TextView) index_content_view.findViewById(R.id.item_rate_des);

        item_baozhang_info = (TextView) index_content_view.findViewById(R.id.item_baozhang_info);
        item_biaoqian = (TextView) index_content_view.findViewById(R.id.item_biaoqian);
        item_month = (TextView) index_content_view.findViewById(R.id.item_month);

        // Two adapters of the same class, built with mode 0 for the first list and 1 for the
        // second. Each list keeps its own adapter, so the two sections are filled independently.
        indexZiChanAdapter = new IndexZiChanAdapter(mContext, 0);
        index_wangdai_lv.setAdapter(indexZiChanAdapter);

        indexZiChanAdapter1 = new IndexZiChanAdapter(mContext, 1);
        index_dingqi_lv.setAdapter(indexZiChanAdapter1);
    }

    /**
     * Wires scroll, animation, banner and header listeners; it uses views and animations created
     * in initValues.
     */
    @Override
    protected void initListener() {
        // Pull-to-refresh reloads everything; hideLoading later calls stopRefresh to end the
        // indicator.
        index_xsc.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Reaching the scroll end fades the bottom ad strip in, and leaving the end fades it out.
        // Touching down slides the floating icon away, and lifting the finger slides it back.
        index_xsc.setIXScrollPostionListener(new XScrollView.IXScrollPostionListener() {
            @Override
            public void onEnd() {
                index_bot_ad_ll.startAnimation(animation_in);
            }

            @Override
            public void onleaveend() {
                index_bot_ad_ll.startAnimation(animation_out);
            }

            @Override
            public void scrollDidActionDown() {
                index_xuanfu_iv.startAnimation(animation_rig_out);
            }

            @Override
            public void scrollDidActionUp() {
                index_xuanfu_iv.startAnimation(animation_rig_in);
            }
        });
        index_msg_rl.setOnClickListener(this);
        // Visibility is set when the animation starts, so the strip is visible while it fades in
        // rather than popping in afterwards.
        animation_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                index_bot_ad_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // After the fade-out the strip is set INVISIBLE rather than GONE, which keeps its layout
        // space so the content above does not shift.
        animation_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index_bot_ad_ll.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the start of the slide-in reveals the icon, and only when isShowXuanfu is true.
        // With the flag false, the animation runs on a GONE view and nothing is shown.
        animation_rig_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isShowXuanfu) {
                    index_xuanfu_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation_rig_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after sliding out; the slide-in listener makes it visible again at the
                // start if showXuanfu showed it.
                index_xuanfu_iv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A banner tap hands the clicked item's string to ToolUtils.loadWeb.
        mian_cycleView.setOnImageClick(new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(String imageurl) {
                ToolUtils.loadWeb(mContext, imageurl);
            }
        });

        // The two section headers open the full list screens for the first and second product
        // sections.
        index_wangdai_ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WangDaiActivity.class);
                startActivity(intent);
            }
        });
        index_dingqi_ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DingqiActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Empty: loading is started from onResume instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including the first display and each return from a
        // detail screen.
        loadData();
    }

    private boolean ispause;

    @Override
    public void onPause() {
        super.onPause();
        ispause = true;
    }

    private void loadData() {
        // Five requests are started back to back without waiting for one another. The first two
        // pass a full API URL built from a relative path; the other three take no argument.
        indexPresenter.loadIndexData(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetHomeIndexData"));
        indexPresenter.loadFrameData(ToolUtils.getFullApiUrl(mContext, "TmallTrade/GetHomeGuideNew"));
        indexPresenter.getWdList();
        indexPresenter.getDqList();
        indexPresenter.getSxmData();
    }

    @Override
    public void setMsgIconStyle(int unReadMsgCount) {
        LogUtils.i("unReadMsgCount" + unReadMsgCount);
        // Any count above zero shows the unread dot; zero or a negative count hides it with GONE.
        if (unReadMsgCount > 0) {
            index_unread_msg_tips.setVisibility(View.VISIBLE);
        } else {
            index_unread_msg_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTopBanner(List<AdverContentInfo> topBanners) {
        // The cast requires an ArrayList or null; any other List type throws ClassCastException
        // here. Rotation starts right after the images are set.
        ArrayList<AdverContentInfo> infos = (ArrayList) topBanners;
        mian_cycleView.setImageResources(infos, false);
        mian_cycleView.startImageCycle();
    }

    @Override
    public void showCenterBanner(final AdverContentInfo centerBanner) {
        // A null banner collapses the image with GONE. Otherwise the image is made visible at once
        // and filled in when Glide delivers the drawable.
        if (centerBanner == null) {
            index_center_iv.setVisibility(View.GONE);
        } else {
            index_center_iv.setVisibility(View.VISIBLE);
            // The image load is skipped while the activity is finishing, but the click listener
            // below is set either way. Glide gets the application context, so the request is not
            // tied to the activity's lifecycle.
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(centerBanner.getCPic())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_center_iv.setImageDrawable(resource);
                            }
                        });
            }
            // The tap target is rebuilt from the banner's tz_code and param, so
            // ToolUtils.GoToActivity can route it like any grid entry.
            index_center_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewFrameInfo newFrameInfo = new NewFrameInfo();
                    newFrameInfo.setTz_code(centerBanner.getTz_code());
                    newFrameInfo.setParam(centerBanner.getParam());
                    ToolUtils.GoToActivity(mContext, newFrameInfo);
                }
            });
        }
    }

    /**
     * Mirrors showCenterBanner for the bottom image, taking an IndexBannerInfo instead of an
     * AdverContentInfo.
     */
    @Override
    public void showBotBanner(final IndexBannerInfo botBanner) {
        if (botBanner == null) {
            index_bot_iv.setVisibility(View.GONE);
        } else {
            index_bot_iv.setVisibility(View.VISIBLE);
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(botBanner.getCPic())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_bot_iv.setImageDrawable(resource);
                            }
                        });
            }
            index_bot_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewFrameInfo newFrameInfo = new NewFrameInfo();
                    newFrameInfo.setTz_code(botBanner.getTz_code());
                    newFrameInfo.setParam(botBanner.getParam());
                    ToolUtils.GoToActivity(mContext, newFrameInfo);
                }
            });
        }
    }

    @Override
    public void showCenterFrameInfo(final List<NewFrameInfo> cenrerFrameInfos) {
        // The grid's data is replaced and redrawn, then the item listener is reset so the clicked
        // position indexes this same list. For example, tapping the third cell opens entry 2 and
        // logs event "1002_" followed by that entry's kj_id.
        indexMidAdapter.setData(cenrerFrameInfos);
        indexMidAdapter.notifyDataSetChanged();
        mian_cneter_rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ToolUtils.GoToActivity(mContext, cenrerFrameInfos.get(i));
                MobclickAgent.onEvent(mContext, "1002_" + cenrerFrameInfos.get(i).getKj_id());
            }
        });
    }

    @Override
    public void showBotFrameInfo(final List<NewFrameInfo> botFrameInfos) {
        // Expects at least three entries: the three slots read indexes 0, 1 and 2, and a shorter
        // list throws IndexOutOfBoundsException partway through. Entries past the third are not
        // shown. A null list leaves the slots as they were.
        if (botFrameInfos != null) {
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(botFrameInfos.get(0).getImgurl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_bot_icon1.setImageDrawable(resource);
                            }
                        });
            }
            index_bot_title1.setText(botFrameInfos.get(0).getName());
            index_bot_des1.setText(botFrameInfos.get(0).getDes());
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(botFrameInfos.get(1).getImgurl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_bot_icon2.setImageDrawable(resource);
                            }
                        });
            }
            index_bot_title2.setText(botFrameInfos.get(1).getName());
            index_bot_des2.setText(botFrameInfos.get(1).getDes());
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(botFrameInfos.get(2).getImgurl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_bot_icon3.setImageDrawable(resource);
                            }
                        });
            }
            index_bot_title3.setText(botFrameInfos.get(2).getName());
            index_bot_des3.setText(botFrameInfos.get(2).getDes());
            index_bot_rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolUtils.GoToActivity(mContext, botFrameInfos.get(0));
                }
            });
            index_bot_rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolUtils.GoToActivity(mContext, botFrameInfos.get(1));
                }
            });
            index_bot_rl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolUtils.GoToActivity(mContext, botFrameInfos.get(2));
                }
            });

        }
    }

    @Override
    public void showIndexPro(IndexProInfo indexProInfo) {

    }

    @Override
    public void loadIndexProBuyDetail(PlanDetailInfo planDetailInfo) {
        mPlanDetailInfo = planDetailInfo;
    }

    @Override
    public void showReadTxt(List<AdverContentInfo> readtxts) {
        // A fresh adapter is built on each call; a null list keeps whatever pages were already
        // shown.
        if (readtxts != null) {
            tuijianAdapter = new TuijianAdapter(mContext, readtxts);
            index_redtxt_vp.setAdapter(tuijianAdapter);
        }
    }

    @Override
    public void loadTjydMore(final List<NewFrameInfo> newFrameInfos) {
        // The more link routes to the first entry of the list given here; if that list is empty,
        // the tap throws.
        index_tjyd_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolUtils.GoToActivity(mContext, newFrameInfos.get(0));
            }
        });
    }

    @Override
    public void showXuanfu(boolean isShow, final List<NewFrameInfo> mCornerArray) {
        // The flag is stored before anything else so the slide animations respect it. When shown,
        // the icon image comes from the first corner entry. The click listener is set even when
        // hidden, but a GONE view receives no taps.
        isShowXuanfu = isShow;
        if (isShow) {
            index_xuanfu_iv.setVisibility(View.VISIBLE);
            if (!mContext.isFinishing()) {
                Glide.with(mContext.getApplicationContext())
                        .load(mCornerArray.get(0).getImgurl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                index_xuanfu_iv.setImageDrawable(resource);
                            }
                        });
            }
        } else {
            index_xuanfu_iv.setVisibility(View.GONE);
        }
        index_xuanfu_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap logs event 1005 before routing to the first corner entry.
                MobclickAgent.onEvent(mContext, "1005");
                ToolUtils.GoToActivity(mContext, mCornerArray.get(0));
            }
        });
    }

    @Override
    public void showBuyRecord(List<BuyRecordInfo> buyRecordInfos) {
    }

    @Override
    public void showWdProListData(List<FProListInfo> fProInfos) {
        // Keeps at most the first two products: five items give items 0 and 1, and one item gives
        // item 0. A null or empty list hides the whole section.
        List<FProListInfo> fProInfos1 = new ArrayList<>();
        if (fProInfos != null) {
            if (fProInfos.isEmpty()) {
                index_wangdai_ll.setVisibility(View.GONE);
            } else {
                index_wangdai_ll.setVisibility(View.VISIBLE);
                if (fProInfos.size() >= 2) {
                    fProInfos1.add(fProInfos.get(0));
                    fProInfos1.add(fProInfos.get(1));
                } else if (fProInfos.size() == 1) {
                    fProInfos1.add(fProInfos.get(0));
                }
                // The trimmed list goes to addTop, and the item click listener is replaced on
                // every non-empty load.
                indexZiChanAdapter.addTop(fProInfos1);
                indexZiChanAdapter.notifyDataSetChanged();
                indexZiChanAdapter.setOnItemClickListener(new IndexZiChanAdapter.OnItemClickListener() {
                    @Override
                    public void onclick(@NotNull FProListInfo fProListInfo) {
                        // The tapped product is passed as a Serializable extra under "DETAIL" to
                        // ProDetailActivity. Any exception while building or starting the intent
                        // is printed, not rethrown, so the user stays on this screen.
                        try {
                            Intent intent = new Intent(mContext, ProDetailActivity.class);
                            Bundle b = new Bundle();//创建bundle对象
                            b.putSerializable("DETAIL", fProListInfo);
                            intent.putExtras(b);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            index_wangdai_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Same trimming, visibility and click handling as showWdProListData, applied to the second
     * section; taps open CaifuProDetailActivity instead.
     */
    @Override
    public void showDqProListData(List<FProListInfo> fProInfos) {
        List<FProListInfo> fProInfos1 = new ArrayList<>();
        if (fProInfos != null) {
            if (fProInfos.isEmpty()) {
                index_dingqi_ll.setVisibility(View.GONE);
            } else {
                index_dingqi_ll.setVisibility(View.VISIBLE);
                if (fProInfos.size() >= 2) {
                    fProInfos1.add(fProInfos.get(0));
                    fProInfos1.add(fProInfos.get(1));
                } else if (fProInfos.size() == 1) {
                    fProInfos1.add(fProInfos.get(0));
                }
                indexZiChanAdapter1.addTop(fProInfos1);
                indexZiChanAdapter1.notifyDataSetChanged();
                indexZiChanAdapter1.setOnItemClickListener(new IndexZiChanAdapter.OnItemClickListener() {
                    @Override
                    public void onclick(@NotNull FProListInfo fProListInfo) {
                        try {
                            Intent intent = new Intent(mContext, CaifuProDetailActivity.class);
                            Bundle b = new Bundle();//创建bundle对象
                            b.putSerializable("DETAIL", fProListInfo);
                            intent.putExtras(b);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            index_dingqi_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHqData(SxmIndexInfo sxmIndexInfo) {
        // A null result hides the card. Otherwise the rate text is the day rate run through
        // ToolUtils.SetInteger with "%" appended, the labels are fixed strings, and the tag view
        // is hidden.
        if (sxmIndexInfo != null) {
            index_huoqi_ll.setVisibility(View.VISIBLE);
            index_hq_rate.setRate(ToolUtils.SetInteger("" + sxmIndexInfo.getDayRate()) + "%");
            item_rate_des.setText("七日年化利率");
            // The minimum amount is formatted by setNum2Double, then every ".00" is removed, so
            // text such as "100.00" becomes "100" before the suffix is added, while "100.50" is
            // left unchanged.
            index_hq_qi.setText(ToolUtils.setNum2Double(sxmIndexInfo.getMinAmount() + "").replace(".00", "") + "元起");
            item_month.setText("灵活存取");
            item_baozhang_info.setText("随心买");
            item_biaoqian.setVisibility(View.GONE);
            index_huoqi_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SxmIndexActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            index_huoqi_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Ends the pull-to-refresh indicator. showLoading has no body, so no separate spinner appears.
     */
    @Override
    public void hideLoading() {
        index_xsc.stopRefresh();
    }

    @Override
    public void onClick(View view) {
        // Only the message row is registered with this listener, so its id is the only one
        // handled; it opens the message center.
        switch (view.getId()) {
            case R.id.index_msg_rl:
                startActivity(new Intent(mContext, MyMsgCenterActivity.class));
                break;
        }

    }


    // Shows the amount of a randomly chosen buy record as a bubble
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Math.random() is below 1, so the index runs from 0 to size-1: with 5 records,
                // 0.93 gives 4.65, which the cast truncates to 4. An empty list still yields index
                // 0 and makes get throw, and a null list throws NullPointerException. Both are
                // caught and printed, so no bubble appears.
                int posstion = (int) (Math.random() * mbuyRecordInfos.size());  //0-mbuyRecordInfos.size()-1
                mbuyRecordInfos.get(posstion).getBuyamount();
                index_qipao_view.addHeart(mbuyRecordInfos.get(posstion).getBuyamount());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
}
