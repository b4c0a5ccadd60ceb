/*
 * Drives a home screen: initValues finds the scroll view, message row and floating icon in the
 * host activity, inflates the content layout into that scroll view and creates the presenter with
 * this fragment as its view. Each resume and each pull-to-refresh runs loadData, which asks the
 * presenter for recommendations and the top and bottom banners. The results come back through the
 * IIndexView callbacks below, which fill the banners, the featured product card, the floating icon
 * and the purchase bubbles. The first non-empty list of buy records starts a Timer whose ticks
 * reach mHandler to float a random amount; onDestroy cancels that timer.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.Index.TuijianAdapter;
import com.fenvivex.caifu.HRPresenter.caifu.CaiFuIndexPresenter;
import com.fenvivex.caifu.HRView.Index.IIndexView;
import com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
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
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CaiFuIndexFragment extends BaseFragment implements IIndexView, View.OnClickListener {


    private ImageCycleView mian_cycleView;
    private LinearLayout index_tjyd_more;
    private RelativeLayout index_goumai_btn_rl;
    private RelativeLayout index_goumai_btn;

    public List<BuyRecordInfo> mbuyRecordInfos;
    private ImageView caifu_index_top_iv;
    private ImageView index_pro_lab_iv;
    private TextView index_pro_title;
    private RateView index_pro_rate;
    private TextView index_pro_qixian;
    private TextView index_pro_qitou;
    private TextView index_pro_shangxian;
    private RelativeLayout index_msg_rl;
    private Activity mContext;
    private CaiFuIndexPresenter indexPresenter;
    private TuijianAdapter indexReadTxtAdapter;

    private PlanDetailInfo mPlanDetailInfo;

    private MainLoading mainLoading;
    private boolean ispause;
    private LinearLayout index_bot_ad_ll;
    private XScrollView index_xsc;
    private PeriscopeLayout index_qipao_view;
    private ImageView index_goumian_btn_iv;
    private TextView index_goumai_btn_tv;
    private ImageView index_xuanfu_iv;

    //定时线程
    private Timer timer = null;
    /**
     * Dispatches on arg1, not on what, so a sender must put 5010 in arg1 to trigger a reload; any
     * other arg1 value is ignored.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caifu_index;
    }

    @Override
    protected void initValues() {
        // Reports analytics event "1000" each time the fragment initialises its views.
        MobclickAgent.onEvent(getActivity(), "1000");

        mContext = getActivity();
        mainLoading = new MainLoading(mContext);
        // The scroll view, message row and floating icon are found through the host activity, not
        // through the content view inflated below.
        index_xsc = (XScrollView) mContext.findViewById(R.id.index_xsc);
        // Pull-to-load-more is switched off, which is why onLoadMore below is left empty; only
        // pull-to-refresh is used.
        index_xsc.setPullLoadEnable(false);
        index_msg_rl = (RelativeLayout) mContext.findViewById(R.id.index_msg_rl);
        index_xuanfu_iv = (ImageView) mContext.findViewById(R.id.index_xuanfu_iv);

        LinearLayout index_content_view = (LinearLayout) View.inflate(mContext, R.layout.caifu_index_fragment, null);
        // Everything looked up below comes from this inflated layout, so those lookups must follow
        // this inflation.
        index_xsc.setContentView(index_content_view);

        // The presenter is created here, and loadData depends on it, so initValues has to run
        // before onResume or a refresh calls loadData.
        indexPresenter = new CaiFuIndexPresenter(mContext, this);

        index_qipao_view = (PeriscopeLayout) index_content_view.findViewById(R.id.index_qipao_view);
        caifu_index_top_iv = (ImageView) index_content_view.findViewById(R.id.caifu_index_top_iv);
        index_bot_ad_ll = (LinearLayout) index_content_view.findViewById(R.id.index_bot_ad_ll);
        mian_cycleView = (ImageCycleView) index_content_view.findViewById(R.id.mian_cycleView);
        index_goumian_btn_iv = (ImageView) index_content_view.findViewById(R.id.index_goumian_btn_iv);
        index_goumai_btn_rl = (RelativeLayout) index_content_view.findViewById(R.id.index_goumai_btn_rl);
        index_goumai_btn_tv = (TextView) index_content_view.findViewById(R.id.index_goumai_btn_tv);
        index_pro_lab_iv = (ImageView) index_content_view.findViewById(R.id.index_pro_lab_iv);
        index_pro_title = (TextView) index_content_view.findViewById(R.id.index_pro_title);
        index_pro_rate = (RateView) index_content_view.findViewById(R.id.index_pro_rate);
        index_pro_qixian = (TextView) index_content_view.findViewById(R.id.index_pro_qixian);
        index_pro_qitou = (TextView) index_content_view.findViewById(R.id.index_pro_qitou);
        index_pro_shangxian = (TextView) index_content_view.findViewById(R.id.index_pro_shangxian);
        index_tjyd_more = (LinearLayout) index_content_view.findViewById(R.id.index_tjyd_more);
        index_goumai_btn = (RelativeLayout) index_content_view.findViewById(R.id.index_goumai_btn);
    }

    @Override
    protected void initListener() {
        index_xsc.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the same three requests as onResume; hideLoading later
                // stops the refresh indicator.
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the product detail or message screens
        // refreshes the banners and the card.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        ispause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer stays null unless showBuyRecord received a non-empty list on its first call;
        // cancel stops any further bubble ticks after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The three requests are issued one after another without waiting; their results arrive
     * separately through the show callbacks, in whatever order the presenter delivers them.
     */
    private void loadData() {
        indexPresenter.getTuiJian();
        indexPresenter.getTopBanner();
        indexPresenter.getBottomBanner();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation started by the scroll view.
        index_xsc.stopRefresh();
    }

    @Override
    public void setMsgIconStyle(int count) {
    }

    @Override
    public void showTopBanner(List<AdverContentInfo> indexBanners) {
        // The cast requires the presenter to pass an ArrayList at runtime; any other List
        // implementation would throw here.
        mian_cycleView.setImageResources((ArrayList<AdverContentInfo>) indexBanners, true);

        mian_cycleView.startImageCycle();
    }

    @Override
    public void showCenterBanner(final AdverContentInfo acinf) {
        // Loading through the application context ties the request to the application rather than
        // to this fragment's lifecycle.
        Glide.with(getActivity().getApplicationContext()).load(acinf.getCPic()).into(caifu_index_top_iv);
        caifu_index_top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner opens a web page only when its URL is non-null and non-empty;
                // otherwise a tap does nothing.
                if (acinf.getCUrl() != null && !acinf.getCUrl().equals(""))
                    ToolUtils.loadWeb(mContext, acinf.getCUrl());
            }
        });
    }

    @Override
    public void showBotBanner(IndexBannerInfo asianBanners) {
    }

    @Override
    public void showCenterFrameInfo(List<NewFrameInfo> cenrerFrameInfos) {

    }

    @Override
    public void showBotFrameInfo(List<NewFrameInfo> botFrameInfos) {

    }


    @Override
    public void showIndexPro(final IndexProInfo indexProInfo) {

        // The image load is skipped once the host activity is finishing; the text fields below are
        // still set in that case.
        if (!mContext.isFinishing()) {
            Glide.with(mContext.getApplicationContext()).load(indexProInfo.getHeadImage()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    index_pro_lab_iv.setImageDrawable(resource);
                }
            });
        }
        index_pro_title.setText(indexProInfo.getProductName());

        index_pro_rate.setRate(indexProInfo.getAnnualRate());
        index_pro_qixian.setText(indexProInfo.getProductPreiod());
        index_pro_qitou.setText(indexProInfo.getBuyMinMoney());
        index_pro_shangxian.setText(indexProInfo.getNeedAmount());

        // getStatus must not be null here. Only status "1" shows the active button image and
        // attaches the two click handlers, so other statuses get the gray image and no new
        // handler.
        if (indexProInfo.getStatus().equals("1")) {
            index_goumian_btn_iv.setImageResource(R.mipmap.f_index_aixin_btn);
            index_goumai_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FProListInfo fPlanInfo = new FProListInfo();
                    // Concatenation with an empty string turns the numeric id into text, for
                    // example id 42 becomes "42", and the detail screen receives it under the key
                    // "DETAIL".
                    fPlanInfo.setBorrowId("" + indexProInfo.getId());
                    Intent intent = new Intent(mContext, ProDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("DETAIL", fPlanInfo);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });


            // The surrounding row gets the same handler as the button, so a tap on either one
            // opens the same detail screen.
            index_goumai_btn_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FProListInfo fPlanInfo = new FProListInfo();
                    fPlanInfo.setBorrowId("" + indexProInfo.getId());
                    Intent intent = new Intent(mContext, ProDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("DETAIL", fPlanInfo);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        } else {
            index_goumian_btn_iv.setImageResource(R.mipmap.f_index_tuozi_gray);
        }

        // Concatenation makes any status name text, so the button label always shows it, whatever
        // the status.
        index_goumai_btn_tv.setText("" + indexProInfo.getStatusName());



    }

    @Override
    public void loadIndexProBuyDetail(PlanDetailInfo planDetailInfo) {

        mPlanDetailInfo = planDetailInfo;


    }

    @Override
    public void showReadTxt(List<AdverContentInfo> ads) {

    }

    @Override
    public void loadTjydMore(final List<NewFrameInfo> newFrameInfos) {


        index_tjyd_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first element is used, so the list must hold at least one entry when
                // the tap happens.
                ToolUtils.GoToActivity(mContext, newFrameInfos.get(0));
            }
        });

    }

    @Override
    public void showXuanfu(boolean show, final List<NewFrameInfo> mCornerArray) {
        // When show is false the icon is hidden, but the click handler below is still attached to
        // it.
        if (show) {
            index_xuanfu_iv.setVisibility(View.VISIBLE);
            if (!mContext.isFinishing()) {
                // The image of the first corner entry is loaded, so a visible icon requires a
                // non-empty list.
                Glide.with(mContext.getApplicationContext()).load(mCornerArray.get(0).getImgurl()).into(new SimpleTarget<Drawable>() {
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
            public void onClick(View v) {
                // Logs analytics event "1005" before navigating to the first corner entry.
                MobclickAgent.onEvent(mContext, "1005");
                ToolUtils.GoToActivity(mContext, mCornerArray.get(0));
            }
        });
    }

    @Override
    public void showBuyRecord(List<BuyRecordInfo> buyRecordInfos) {
        // This field is replaced on every call, and the running timer reads it through mHandler,
        // so later calls change which amounts float up without starting a new timer.
        mbuyRecordInfos = buyRecordInfos;

        // Only the first call can start the timer. If the first list is null or empty,
        // indexLoadTimes still advances, so later non-empty lists never start the bubbles.
        if (indexLoadTimes == 0) {
            if (buyRecordInfos != null && buyRecordInfos.size() > 0) {
                // 具体任务
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so it only posts a message
                        // and leaves the view work to mHandler on its looper.
                        mHandler.sendEmptyMessage(0);
                    }
                };
                timer = new Timer();
                //延时调用定时器
                timer.schedule(task, 700, 700);
            }

        }
        indexLoadTimes++;


    }

    /**
     * Starts at 0 as an int field and counts calls to showBuyRecord; it is declared after its
     * first use, which Java allows for fields.
     */
    private int indexLoadTimes;

    @Override
    public void showWdProListData(List<FProListInfo> fProInfos) {

    }

    @Override
    public void showDqProListData(List<FProListInfo> fProInfos) {

    }

    @Override
    public void showHqData(SxmIndexInfo sxmIndexInfo) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_msg_rl:
                // Opens the message center when a click from the view with id index_msg_rl reaches
                // this listener.
                startActivity(new Intent(mContext, MyMsgCenterActivity.class));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Math.random() is in [0, 1), so the index ranges from 0 to size minus 1; with 5
                // records and 0.73 the product is 3.65, which truncates to 3. An empty list gives
                // index 0, and get then throws, which the catch below absorbs.
                int i = (int) (Math.random() * mbuyRecordInfos.size());
                // The record's amount is formatted by ToolUtils and passed to the bubble view as
                // text.
                index_qipao_view.addHeart("" + ToolUtils.SetMoneyInteger(mbuyRecordInfos.get(i).getAmount()));

            } catch (Exception e) {
                // Any failure during a tick, such as an empty record list, is only printed, so the
                // timer keeps running and tries again on the next tick.
                e.printStackTrace();
            }
        }
    };
}
