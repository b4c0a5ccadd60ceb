/*
 * Runs a two-page screen on a ViewPager: page 0 holds a product list (pro_xlv) and page 1 holds a
 * ZRListInfo list (zhuanrang_xlv), and each page has an XScrollView empty state that replaces its
 * list. The activity acts as IInvestView for TouziListPresenter. It asks for a page number plus a
 * load type (0, 1 or 2), and the presenter calls back showProListData, showZrListData and the
 * other show/hide methods, which fill the adapters and toggle visibility. initValues must run
 * before initListener and loadData, because it creates every view, adapter and the presenter they
 * use. Page counters, currenttab, the per-page load counters and ispause are shared between the
 * listeners, the handler, the callbacks and onResume.
 */
package com.fenvivex.caifu.HRView.TouZi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvivex.caifu.R
import com.fenvivex.caifu.HRPresenter.MyPageAdapter
import com.fenvivex.caifu.HRPresenter.TouZi.TouziListPresenter
import com.fenvivex.caifu.HRPresenter.TouZi.ZrListAdapter
import com.fenvivex.caifu.HRPresenter.caifu.CaifuProAdapter
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IInvestView
import com.fenvivex.caifu.base.BaseActivity
import com.fenvivex.caifu.base.NewFrameInfo
import com.fenvivex.caifu.bean.AdverContentInfo
import com.fenvivex.caifu.bean.FProListInfo
import com.fenvivex.caifu.bean.ZRListInfo
import com.fenvivex.caifu.myview.HeadView
import com.fenvivex.caifu.myview.Refresh.XListView
import com.fenvivex.caifu.myview.Refresh.XListView_Pro
import com.fenvivex.caifu.myview.Refresh.XScrollView
import com.fenvivex.caifu.tools.Myloading
import com.fenvivex.caifu.utils.LogUtils
import com.fenvivex.caifu.utils.ToolUtils
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

/**
 * Serves as the presenter's view and also as the click listener for the two tab radio buttons.
 */
class WangDaiActivity : BaseActivity(), IInvestView, View.OnClickListener {


    /**
     * Last page requested for the product list. Refresh resets it to 1 and load-more increments it
     * before requesting. showProListData compares it with totpage to stop further loading.
     */
    private var currentpage_pro = 1
    /**
     * Same role for the zr list, but showZrListData compares it with totpage using >=, not
     * equality.
     */
    private var currentpage_zr = 1
    private var pro_view: View? = null
    private var zr_view: View? = null
    private var sxm_view: View? = null
    private var touzi_vp: ViewPager? = null
    /**
     * The order of this list fixes the page indexes that onPageSelected, onClick and the handler
     * rely on.
     */
    private var pageviews: MutableList<View>? = null
    private var touZiPageAdapter: MyPageAdapter? = null
    private var inflater: LayoutInflater? = null
    private var pro_xlv: XListView_Pro? = null
    private var zhuanrang_xlv: XListView? = null

    private var zrListAdapter: ZrListAdapter? = null
    private var proListAdapter: CaifuProAdapter? = null
    private var touzi_pro_tab_rb: RadioButton? = null
    private var touzi_zr_tab_rb: RadioButton? = null
    /**
     * These codes are carried in Message.arg1, not in what, and handleMessage dispatches on them.
     */
    private val PRO_TOP = 5009
    private val ZRRANG_TOP = 8005
    private val REFRESH = 5014
    private var index_bot_ad_ll: LinearLayout? = null
    private var index_bot_icon1: ImageView? = null
    private var index_bot_title1: TextView? = null
    private var index_bot_rl1: RelativeLayout? = null
    private var index_bot_icon2: ImageView? = null
    private var index_bot_title2: TextView? = null
    private var index_bot_rl2: RelativeLayout? = null
    private var index_bot_icon3: ImageView? = null
    private var index_bot_title3: TextView? = null
    private var index_bot_rl3: RelativeLayout? = null
    /**
     * Index of the page last selected. REFRESH messages and onResume read it so that only the
     * visible list reloads.
     */
    private var currenttab: Int = 0
    /**
     * Each counts how many times its page has been selected. While a counter is still 0, selecting
     * that page posts a message that loads page 1 with type 0.
     */
    private var zr_loadtime = 0
    private var pro_loadtime = 0
    private var animation_in: Animation? = null
    private var animation_out: Animation? = null
    private var mContext: Activity? = null
    private var wangdai_iv: ImageView? = null
    private var wangdai_split: View? = null
    private var wangdai_head: HeadView? = null
    private var pro_nomsg: XScrollView? = null
    private var zr_nomsg: XScrollView? = null
    private var none_property_shuaxin_pro: TextView? = null
    private var none_property_shuaxin_zr: TextView? = null
    private var myloading: Myloading? = null
    private var mtype="0"
    private var view_pro_bottom: View? = null
    private var touziListPresenter: TouziListPresenter? = null
    /**
     * Set in onPause so that onResume reloads a list only after a real pause, never on the first
     * resume.
     */
    private var ispause: Boolean = false
    /**
     * Bound to the looper of the thread that creates the activity. Messages sent from
     * onPageSelected therefore run on a later pass of that looper, not inside the page callback.
     * PRO_TOP and ZRRANG_TOP load page 1 with type 0 and move the pager; REFRESH reloads page 1
     * with type 1 for the current tab only.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.arg1) {
                PRO_TOP -> {
                    touziListPresenter?.loadProListData(1, 0)
                    touzi_vp?.setCurrentItem(0)
                }
                ZRRANG_TOP -> {
                    touziListPresenter?.loadZrListData(1, 0)
                    touzi_vp?.setCurrentItem(1)
                }
                REFRESH -> {
                    when (currenttab) {
                        0 -> {
                            touziListPresenter?.loadProListData(1, 1)
                        }
                        1 -> {
                            touziListPresenter?.loadZrListData(1, 1)
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wangdai
    }

    /**
     * Every !! here throws if a layout lacks the id, so these layouts must contain all the ids
     * looked up.
     */
    override fun initValues() {
        mContext = this
        pageviews = ArrayList<View>()
        myloading = Myloading(mContext)
        inflater = layoutInflater
        val intent = intent
        val bundle = intent?.getExtras()
        // The "type" extra chooses the starting page in initListener. "1" opens page 1, while any
        // other value or a missing extra falls back to "0", which opens page 0.
        mtype = bundle?.getString("type") ?: "0"
        touziListPresenter = TouziListPresenter(mContext, this)
        pro_view = inflater?.inflate(R.layout.f_prolist, null)
        sxm_view = inflater?.inflate(R.layout.f_sxm_index, null)
        zr_view = inflater?.inflate(R.layout.f_zr_index, null)
        // Adding order gives page 0 to pro_view and page 1 to zr_view.
        pageviews?.add(pro_view!!)
        pageviews?.add(zr_view!!)
        wangdai_iv = findViewById(R.id.wangdai_iv)
        wangdai_split = findViewById(R.id.wangdai_split)
        wangdai_head = findViewById(R.id.wangdai_head)
        touzi_pro_tab_rb = mContext?.findViewById(R.id.touzi_pro_tab_rb)
        touzi_zr_tab_rb = mContext?.findViewById(R.id.touzi_zr_tab_rb)
        touZiPageAdapter = MyPageAdapter(pageviews)
        touzi_vp = mContext!!.findViewById(R.id.touzi_vp)
        touzi_vp?.setAdapter(touZiPageAdapter)
        animation_in = AnimationUtils.loadAnimation(mContext, R.anim.fade_in)
        animation_out = AnimationUtils.loadAnimation(mContext, R.anim.fade_out)
        // Inflated without a parent so it can be handed to pro_xlv as a footer through
        // setPullLoadEnable. For that reason the bottom ad views are looked up inside it, not in
        // the activity layout.
        view_pro_bottom = LayoutInflater.from(mContext).inflate(R.layout.view_pro_bottom, null)
        /**
         * 底部广告栏
         */
        index_bot_ad_ll = view_pro_bottom!!.findViewById(R.id.index_bot_ad_ll)
        index_bot_icon1 = view_pro_bottom!!.findViewById(R.id.index_bot_icon1)
        index_bot_icon2 = view_pro_bottom!!.findViewById(R.id.index_bot_icon2)
        index_bot_icon3 = view_pro_bottom!!.findViewById(R.id.index_bot_icon3)
        index_bot_title1 = view_pro_bottom!!.findViewById(R.id.index_bot_title1)
        index_bot_title2 = view_pro_bottom!!.findViewById(R.id.index_bot_title2)
        index_bot_title3 = view_pro_bottom!!.findViewById(R.id.index_bot_title3)
        index_bot_rl1 = view_pro_bottom!!.findViewById(R.id.index_bot_rl1)
        index_bot_rl2 = view_pro_bottom!!.findViewById(R.id.index_bot_rl2)
        index_bot_rl3 = view_pro_bottom!!.findViewById(R.id.index_bot_rl3)
        pro_nomsg = pro_view!!.findViewById(R.id.pro_nomsg)
        // The empty-state views only offer pull-to-refresh, and their onLoadMore listeners do
        // nothing.
        pro_nomsg!!.setPullLoadEnable(false)
        pro_nomsg!!.setContentView(View.inflate(mContext, R.layout.f_none_property, null) as LinearLayout)
        none_property_shuaxin_pro = pro_view!!.findViewById(R.id.none_property_shuaxin)
        pro_xlv = pro_view!!.findViewById(R.id.pro_xlv)
        proListAdapter = CaifuProAdapter(mContext!!, 0)
        // Starts with load-more off and view_pro_bottom attached. showProListData switches
        // load-more on, passing null, only when totpage is above 1.
        pro_xlv!!.setPullLoadEnable(false, view_pro_bottom)
        pro_xlv!!.setAdapter(proListAdapter)
        zhuanrang_xlv = zr_view!!.findViewById(R.id.zhuanrang_xlv)
        zr_nomsg = zr_view!!.findViewById(R.id.zr_nomsg)
        zr_nomsg!!.setPullLoadEnable(false)
        zr_nomsg!!.setContentView(View.inflate(mContext, R.layout.f_none_property, null) as LinearLayout)
        none_property_shuaxin_zr = zr_view!!.findViewById(R.id.none_property_shuaxin)
        zrListAdapter = ZrListAdapter(mContext, 0)
        zhuanrang_xlv!!.setPullLoadEnable(false)
        zhuanrang_xlv!!.setAdapter(zrListAdapter)

    }

    /**
     * Relies on the views and presenter from initValues. Attaches the page listener before the
     * final setCurrentItem, so a page change made at the end goes through onPageSelected.
     */
    override fun initListener() {
        touzi_pro_tab_rb?.setOnClickListener(this)
        touzi_zr_tab_rb?.setOnClickListener(this)
        // Keeps the two radio buttons in step with the pager, records currenttab and triggers the
        // first-time load for each page.
        touzi_vp?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        if (pro_loadtime == 0) {
                            val msg_pro = Message()
                            msg_pro.arg1 = PRO_TOP
                            handler.sendMessage(msg_pro)
                        }
                        touzi_zr_tab_rb?.setChecked(false)
                        // performClick fires onClick, which asks the pager for the page that is
                        // already current.
                        touzi_pro_tab_rb?.performClick()
                        // Incremented after the check, so only the first selection sends PRO_TOP.
                        // For example, the first visit sees 0 and posts the message, and later
                        // visits see 1 or more and skip it.
                        pro_loadtime++
                        currenttab = 0
                    }
                    1 -> {
                        MobclickAgent.onEvent(mContext, "3000")
                        LogUtils.i("zhuanrang_xlv     " + zr_loadtime)
                        if (zr_loadtime == 0) {
                            val msg_zr = Message()
                            msg_zr.arg1 = ZRRANG_TOP
                            handler.sendMessage(msg_zr)
                        }
                        touzi_zr_tab_rb?.performClick()
                        touzi_pro_tab_rb?.setChecked(false)
                        zr_loadtime++
                        currenttab = 1
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Refresh restarts at page 1 with type 1, so results are prepended through addTop.
        // Load-more increments currentpage_pro first and then requests with type 2, so results are
        // appended through addLast. For example, after pages 1 and 2, the next load-more requests
        // page 3.
        pro_xlv?.setXListViewListener(object : XListView_Pro.IXListViewListener {
            override fun onRefresh() {
                currentpage_pro = 1
                touziListPresenter?.loadProListData(currentpage_pro, 1)
            }

            override fun onLoadMore() {
                if (null != touziListPresenter) {
                    currentpage_pro++
                    touziListPresenter!!.loadProListData(currentpage_pro, 2)
                }
            }
        })
        // The bottom ad bar fades in when the list reaches its end and fades out when it leaves.
        // The actual visibility changes happen in the animation listeners below.
        pro_xlv?.setOnXLixtViewScrollListener(object : XListView_Pro.XListViewPostionListener {
            override fun onLeavedEnd() {
                index_bot_ad_ll?.startAnimation(animation_out)
            }

            override fun onEnd() {
                index_bot_ad_ll?.startAnimation(animation_in)
            }
        })
        zhuanrang_xlv?.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                LogUtils.i("调用了 111  zhuanrang_xlv ref")
                currentpage_zr = 1
                touziListPresenter?.loadZrListData(currentpage_zr, 1)
            }

            override fun onLoadMore() {
                if (null != touziListPresenter){
                    currentpage_zr++
                    touziListPresenter!!.loadZrListData(currentpage_zr, 2)
                }
            }
        })
        // Pulling the empty view reloads page 1 with type 1. hideLoading(3) later stops this
        // view's refresh indicator, and hideLoading(1) does the same for pro_nomsg.
        zr_nomsg?.setIXScrollViewListener(object : XScrollView.IXScrollViewListener {
            override fun onRefresh() {
                touziListPresenter?.loadZrListData(1, 1)
            }

            override fun onLoadMore() {

            }
        })
        pro_nomsg?.setIXScrollViewListener(object : XScrollView.IXScrollViewListener {
            override fun onRefresh() {
                touziListPresenter?.loadProListData(1, 1)
            }

            override fun onLoadMore() {

            }
        })
        // Visibility changes at the start of the fade-in but only at the end of the fade-out, so
        // the bar stays visible throughout both animations. Afterwards it is INVISIBLE, keeping
        // its space in the layout.
        animation_in?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                index_bot_ad_ll?.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation_out?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                index_bot_ad_ll?.setVisibility(View.INVISIBLE)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Any value other than "1", including the default "0", lands on page 0.
        if (mtype == "1") {
            touzi_vp?.setCurrentItem(1)
        } else {
            touzi_vp?.setCurrentItem(0)
        }
    }

    override fun initData() {
        loadData()
    }

    /**
     * All four requests go out together, and both lists use type 1, so each fills through addTop
     * and stopRefresh without waiting for its page to be selected.
     */
    private fun loadData() {
        touziListPresenter?.loadProListData(1,1)//展示理财列表
        touziListPresenter?.loadZrListData(1,1)//展示债务转让列表
        touziListPresenter?.getAboutWangDai()//加载关于网贷的数据
        touziListPresenter?.loadPlanBotFrame("trade_bottom")//加载底部广告栏
    }

    /**
     * The pager change this causes is what updates currenttab and the other radio button, through
     * onPageSelected.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.touzi_pro_tab_rb -> touzi_vp?.setCurrentItem(0)
            R.id.touzi_zr_tab_rb -> touzi_vp?.setCurrentItem(1)
        }
    }

    /**
     * With type 0 the items passed in are not added; only load-more is adjusted and autoRefresh is
     * called on the list. Type 1 prepends through addTop, and any other type appends through
     * addLast.
     */
    override fun showProListData(fProInfos: List<FProListInfo>, loadType: Int, totpage: Int) {
        LogUtils.i("ProListasdasd" + proloads++)
        pro_nomsg?.setVisibility(View.GONE)
        pro_xlv?.setVisibility(View.VISIBLE)
        if (loadType == 1 || loadType == 0) {
            // If totpage is 3, load-more is enabled and the footer is removed. If totpage is 1,
            // load-more is disabled and view_pro_bottom is shown instead.
            if (totpage > 1) {
                pro_xlv?.setPullLoadEnable(true, null)
            } else {
                pro_xlv?.setPullLoadEnable(false, view_pro_bottom)
            }
            if (loadType == 0) {
                pro_xlv?.autoRefresh()
            } else {
                proListAdapter?.addTop(fProInfos)
                pro_xlv?.stopRefresh()
            }
        } else {
            // This is an equality check. With totpage 4, the load-more that brings currentpage_pro
            // to 4 also turns further loading off.
            if (totpage == currentpage_pro) {
                pro_xlv?.setPullLoadEnable(false, view_pro_bottom)
            }
            proListAdapter?.addLast(fProInfos)
            pro_xlv?.stopLoadMore()
        }
        proListAdapter?.notifyDataSetChanged()
        // The listener is set again on each delivery. A tap opens ProDetailActivity with the item
        // under the "DETAIL" extra, which requires FProListInfo to be Serializable for
        // putSerializable.
        proListAdapter?.setOnItemClickListener(object : CaifuProAdapter.OnItemClickListener {
            override fun onclick(fProListInfo: FProListInfo) {
                val intent = Intent(mContext, ProDetailActivity::class.java)
                val b = Bundle()
                b.putSerializable("DETAIL", fProListInfo)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
    }

    /**
     * msg becomes the right-hand header text. The right-hand button opens linkUrl only when msg is
     * non-null and non-empty, so a missing label also leaves the link inert.
     */
    override fun showaboutWangdai(msg: String?,linkUrl:String) {
        wangdai_head?.setRigtxt(msg)
        wangdai_head?.setTopviewClickListener(object : HeadView.TopviewClickListener {
            override fun backClickListener() {//返回方法
                finish()
            }

            override fun operatorClickListener() {//右上角按钮操作
                if (msg != null && msg.length != 0) {
                    ToolUtils.loadWeb(mContext, linkUrl)
                }
            }
        })
    }

    override fun showNoProMsg() {
        pro_nomsg?.setVisibility(View.VISIBLE)
        pro_xlv?.setVisibility(View.GONE)
    }

    /**
     * Only the first entry is used. An empty list leaves the banner views exactly as they were.
     */
    override fun showProAd(adverContentInfos: List<AdverContentInfo>) {
        if (adverContentInfos.size > 0) {
            wangdai_iv?.setVisibility(View.VISIBLE)
            wangdai_split?.setVisibility(View.VISIBLE)
            wangdai_iv?.setOnClickListener {
                val newFrameInfo = NewFrameInfo()
                newFrameInfo.setTz_code(adverContentInfos.get(0).tz_code)
                newFrameInfo.setParam(adverContentInfos.get(0).param)
                ToolUtils.GoToActivity(mContext, newFrameInfo)
            }
            // A cPic equal to the text "null" hides the banner and its divider. Any other value is
            // loaded by Glide into wangdai_iv through the application context, so the request is
            // not tied to this activity's lifecycle.
            if ("null" == adverContentInfos[0].cPic) {
                wangdai_iv?.setVisibility(View.GONE)
                wangdai_split?.setVisibility(View.GONE)
            } else {
                wangdai_iv?.setVisibility(View.VISIBLE)
                wangdai_split?.setVisibility(View.VISIBLE)
                Glide.with(mContext?.getApplicationContext()).load(adverContentInfos[0].cPic).into(
                        object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable,
                                                         transition: Transition<in Drawable>) {
                                wangdai_iv?.setImageDrawable(drawable)
                            }
                        })
            }
        }
    }

    override fun hideProAd() {
        wangdai_iv?.setVisibility(View.GONE)
        wangdai_split?.setVisibility(View.GONE)
    }

    /**
     * Follows the same type 0/1/other branching as showProListData, except that this list has no
     * footer view to swap in.
     */
    override fun showZrListData(ZRListInfos: List<ZRListInfo>, loadType: Int, totpage: Int) {
        zhuanrang_xlv?.setVisibility(View.VISIBLE)
        zr_nomsg?.setVisibility(View.GONE)
        if (loadType == 1 || loadType == 0) {
            if (totpage > 1) {
                zhuanrang_xlv?.setPullLoadEnable(true)
            } else {
                zhuanrang_xlv?.setPullLoadEnable(false)
            }
            if (loadType == 0) {
                zhuanrang_xlv?.autoRefresh()
            } else {
                zrListAdapter?.addTop(ZRListInfos)
                zhuanrang_xlv?.stopRefresh()
            }
        } else {
            zhuanrang_xlv?.stopLoadMore()
            // Uses >=, so with totpage 2, any load-more reaching page 2 or beyond switches loading
            // off.
            if (currentpage_zr >= totpage) {
                zhuanrang_xlv?.setPullLoadEnable(false)
            }
            zrListAdapter?.addLast(ZRListInfos)
        }
        zrListAdapter?.notifyDataSetChanged()
        // As with the product list, the listener is replaced on each delivery. A tap opens
        // ZRDetailActivity with the item under "DETAIL".
        zrListAdapter?.setOnItemClickListener(object : ZrListAdapter.OnItemClickListener {
            override fun onclick(zrListInfo: ZRListInfo) {
                val intent = Intent(mContext, ZRDetailActivity::class.java)
                val b = Bundle()
                b.putSerializable("DETAIL", zrListInfo)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
    }

    override fun showNoZrMsg() {
        zhuanrang_xlv?.setVisibility(View.GONE)
        zr_nomsg?.setVisibility(View.VISIBLE)
    }

    override fun showLoading() {

    }

    /**
     * Only 1 and 3 are handled: 1 stops the product page's empty-state refresh and 3 stops the zr
     * page's. Any other value does nothing.
     */
    override fun hideLoading(type: Int) {
        when (type) {
            1 -> pro_nomsg?.stopRefresh()
            3 -> zr_nomsg?.stopRefresh()
        }
    }

    /**
     * Incremented only for the log line in showProListData.
     */
    internal var proloads = 0
    override fun onPause() {
        super.onPause()
        ispause = true
    }

    /**
     * The banner is requested on every resume, including the first. The list reload runs only
     * after a pause and only for currenttab. Its page counter is reset to 1 there, so a later
     * load-more continues from page 2.
     */
    override fun onResume() {
        super.onResume()
        touziListPresenter?.loadAdverContent("tmall_trade_p2p_banner")//加载广告栏
        if (ispause){
            when (currenttab) {
                0 -> { currentpage_pro = 1; touziListPresenter?.loadProListData(1,1) }
                1 -> { currentpage_zr = 1; touziListPresenter?.loadZrListData(1,1) }
            }
            ispause = false
        }
    }
    /**
     * Needs at least three entries, since indexes 0 to 2 are read without a size check. A null
     * list leaves the bottom bar untouched. Images load only while the activity is not finishing,
     * but titles and click handlers are set either way. Each row opens its own entry through
     * ToolUtils.GoToActivity.
     */
    override fun showBotFrameInfo(botFrameInfos: List<NewFrameInfo>?) {
        if (botFrameInfos != null){
            if (!mContext!!.isFinishing){
                Glide.with(mContext?.applicationContext).load(botFrameInfos.get(0).imgurl).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                        index_bot_icon1!!.setImageDrawable(drawable)
                    }
                })
            }
            index_bot_title1!!.setText(botFrameInfos.get(0).name)
            if (!mContext!!.isFinishing){
                Glide.with(mContext!!.applicationContext).load(botFrameInfos.get(1).imgurl).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                        index_bot_icon2!!.setImageDrawable(drawable)
                    }
                })
            }
            index_bot_title2!!.setText(botFrameInfos.get(1).name)
            if (!mContext!!.isFinishing){
                Glide.with(mContext!!.applicationContext).load(botFrameInfos.get(2).imgurl).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                        index_bot_icon3!!.setImageDrawable(drawable)
                    }
                })
            }
            index_bot_title3!!.setText(botFrameInfos.get(2).name)
            index_bot_rl1!!.setOnClickListener {
                ToolUtils.GoToActivity(mContext, botFrameInfos.get(0))
            }
            index_bot_rl2!!.setOnClickListener {
                ToolUtils.GoToActivity(mContext, botFrameInfos.get(1))
            }
            index_bot_rl3!!.setOnClickListener {
                ToolUtils.GoToActivity(mContext, botFrameInfos.get(2))
            }
        }
    }
}
