/*
 * Shows two swipeable pages of investment listings: a product list and a transfer list. Each page
 * has pull-to-refresh, load-more paging and an empty-state view that is swapped in when there is
 * no data. DingqiListPresenter fetches the data and calls back into the show/hide methods of
 * IInvestView. Tab radio buttons and the ViewPager keep each other in step through onClick and
 * onPageSelected. The page counters and the currenttab field are shared between the paging
 * listeners, the handler and onResume. A top banner and a three-slot bottom strip are filled from
 * separate presenter calls.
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
import com.fenvivex.caifu.HRPresenter.TouZi.DingqiListPresenter
import com.fenvivex.caifu.HRPresenter.TouZi.ZrListAdapter
import com.fenvivex.caifu.HRPresenter.caifu.CaifuProAdapter
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IInvestView
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity
import com.fenvivex.caifu.HRView.caifu.CaifuZRDetailActivity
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
 *@Description  投资
 *
 */
class DingqiActivity : BaseActivity(), IInvestView, View.OnClickListener {
    /**
     * Set to this activity in initValues and used as the Context for the presenter, the adapters,
     * Glide and navigation.
     */
    private var mContext: Activity? = null

    /**
     * Read from the "type" extra; "1" opens on the transfer page, and any other value or a missing
     * extra opens on the product page.
     */
    private var mtype: String = "0"

    private var inflater: LayoutInflater? = null
    private var myloading: Myloading? = null

    //ViewPager变量
    private var touzi_vp: ViewPager? = null
    /**
     * Holds the two page views in a fixed order: index 0 is the product page and index 1 is the
     * transfer page. The handler, onClick and onPageSelected all rely on these indexes.
     */
    private var pageviews: MutableList<View>? = null
    private var touZiPageAdapter: MyPageAdapter? = null

    private var pro_view: View? = null
    private var wangdai_iv: ImageView? = null
    private var wangdai_split: View? = null
    private var sxm_view: View? = null
    private var zr_view: View? = null

    //标题栏变量
    private var wangdai_head: HeadView? = null

    private var touzi_pro_tab_rb: RadioButton? = null
    private var touzi_zr_tab_rb: RadioButton? = null

    //产品变量
    private var proListAdapter: CaifuProAdapter? = null
    private var view_pro_bottom: View? = null
    private var index_bot_icon1: ImageView? = null
    private var index_bot_icon2: ImageView? = null
    private var index_bot_icon3: ImageView? = null
    private var index_bot_title1: TextView? = null
    private var index_bot_title2: TextView? = null
    private var index_bot_title3: TextView? = null
    private var index_bot_ad_ll: LinearLayout? = null
    private var animation_in: Animation? = null
    private var animation_out: Animation? = null
    private var index_bot_rl1: RelativeLayout? = null
    private var index_bot_rl2: RelativeLayout? = null
    private var index_bot_rl3: RelativeLayout? = null


    private var touziListPresenter: DingqiListPresenter? = null
    private var pro_nomsg: XScrollView? = null
    private var pro_xlv: XListView_Pro? = null
    private var zhuanrang_xlv: XListView? = null
    private var none_property_shuaxin_pro: TextView? = null
    private var none_property_shuaxin_zr: TextView? = null

    /**
     * Used only to number the log line in showProListData.
     */
    internal var proloads: Int = 0

    private var zr_nomsg: XScrollView? = null

    /**
     * Last page number requested for each list. A refresh resets it to 1 and load-more increments
     * it before the request, so after two load-mores on the product list it is 3.
     */
    private var currentpage_pro: Int = 1
    private var currentpage_zr: Int = 1

    /**
     * Set in onPageSelected (0 = product, 1 = transfer) and read by the handler and onResume to
     * pick which list to reload.
     */
    private var currenttab: Int = 0

    /**
     * Count how often each page has been selected. The first selection (count 0) posts a handler
     * message that loads page 1 of that list.
     */
    private var zr_loadtime: Int = 0
    private var pro_loadtime: Int = 0

    private var zrListAdapter: ZrListAdapter? = null

    private var ispause: Boolean = false  //onresume是否是onPause后调用的

    /**
     * Dispatches on msg.arg1, not msg.what. Each branch asks the presenter for page 1, and the
     * second argument becomes the loadType that later arrives in showProListData or
     * showZrListData.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.arg1) {
                5009 -> {//tab p list
                    touziListPresenter?.loadProListData(1, 0)
                    touzi_vp?.currentItem = 0//两个界面
                }
                8005 -> {//专区全部
                    touziListPresenter?.loadZrListData(1, 0)
                    touzi_vp?.currentItem = 1//两个界面
                }

                // Reloads page 1 with loadType 1 for whichever tab currenttab names, so rows are
                // added at the top and the refresh indicator is stopped.
                5014 -> {
                    when (currenttab) {
                        0 -> touziListPresenter?.loadProListData(1, 1)
                        1 -> touziListPresenter?.loadZrListData(1, 1)
                    }
                }

            }

        }
    }

    /**
     * 返回布局ID
     * @return ：LayoutId
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_dingqi
    }

    /**
     * Builds the views that the listeners and presenter callbacks later use, so it has to run
     * before those. The pages are inflated detached and handed to the pager through pageviews.
     * Each list gets its own empty-state scroll view with pull-load disabled.
     */
    override fun initValues() {
        mContext = this
        pageviews = ArrayList<View>()
        myloading = Myloading(mContext)
        inflater = layoutInflater
        val bundle = intent?.extras
        mtype = bundle?.getString("type") ?: "0"
        touziListPresenter = DingqiListPresenter(mContext, this)
        pro_view = inflater?.inflate(R.layout.f_prolist, null)
        sxm_view = inflater?.inflate(R.layout.f_sxm_index, null)
        zr_view = inflater?.inflate(R.layout.f_zr_index, null)
        // The insertion order fixes the page indexes: the product page at 0 and the transfer page
        // at 1.
        pageviews?.add(pro_view!!)
        pageviews?.add(zr_view!!)


        wangdai_iv = findViewById<ImageView>(R.id.wangdai_iv)
        wangdai_split = findViewById<View>(R.id.wangdai_split)
        wangdai_head = findViewById<HeadView>(R.id.wangdai_head)

        touzi_pro_tab_rb = mContext!!.findViewById<RadioButton>(R.id.touzi_pro_tab_rb)
        touzi_zr_tab_rb = mContext!!.findViewById<RadioButton>(R.id.touzi_zr_tab_rb)

        touZiPageAdapter = MyPageAdapter(pageviews)
        touzi_vp = mContext!!.findViewById<ViewPager>(R.id.touzi_vp)
        touzi_vp?.adapter = touZiPageAdapter

        animation_in = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        animation_out = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);

        // The bottom strip is inflated once and kept. It is handed to the product list only while
        // paging is off (see showProListData), and its icons and titles are filled later by
        // showBotFrameInfo.
        view_pro_bottom = LayoutInflater.from(mContext).inflate(R.layout.view_pro_bottom, null)
        index_bot_ad_ll = view_pro_bottom!!.findViewById<LinearLayout>(R.id.index_bot_ad_ll)

        index_bot_icon1 = view_pro_bottom!!.findViewById<ImageView>(R.id.index_bot_icon1)
        index_bot_icon2 = view_pro_bottom!!.findViewById<ImageView>(R.id.index_bot_icon2)
        index_bot_icon3 = view_pro_bottom!!.findViewById<ImageView>(R.id.index_bot_icon3)
        index_bot_title1 = view_pro_bottom!!.findViewById<TextView>(R.id.index_bot_title1)
        index_bot_title2 = view_pro_bottom!!.findViewById<TextView>(R.id.index_bot_title2)
        index_bot_title3 = view_pro_bottom!!.findViewById<TextView>(R.id.index_bot_title3)
        index_bot_rl1 = view_pro_bottom!!.findViewById<RelativeLayout>(R.id.index_bot_rl1)
        index_bot_rl2 = view_pro_bottom!!.findViewById<RelativeLayout>(R.id.index_bot_rl2)
        index_bot_rl3 = view_pro_bottom!!.findViewById<RelativeLayout>(R.id.index_bot_rl3)

        pro_nomsg = pro_view!!.findViewById<XScrollView>(R.id.pro_nomsg)
        pro_nomsg!!.setPullLoadEnable(false)
        // Both empty-state views use a fresh copy of the same no-data layout. The refresh text is
        // then looked up by the same id inside each page.
        pro_nomsg!!.setContentView(View.inflate(mContext, R.layout.f_none_property, null) as LinearLayout)
        none_property_shuaxin_pro = pro_view!!.findViewById<TextView>(R.id.none_property_shuaxin)

        pro_xlv = pro_view!!.findViewById<XListView_Pro>(R.id.pro_xlv)
        proListAdapter = CaifuProAdapter(mContext!!, 1)
        // Starts with load-more off; showProListData turns it on once the server reports more than
        // one page.
        pro_xlv!!.setPullLoadEnable(false, view_pro_bottom)
        pro_xlv!!.adapter = proListAdapter

//转让
        zhuanrang_xlv = zr_view!!.findViewById<XListView>(R.id.zhuanrang_xlv)
        zr_nomsg = zr_view!!.findViewById<XScrollView>(R.id.zr_nomsg)
        zr_nomsg!!.setPullLoadEnable(false)
        zr_nomsg!!.setContentView(View.inflate(mContext, R.layout.f_none_property, null) as LinearLayout)
        none_property_shuaxin_zr = zr_view!!.findViewById<TextView>(R.id.none_property_shuaxin)
        zrListAdapter = ZrListAdapter(mContext, 1)
        zhuanrang_xlv!!.setPullLoadEnable(false)
        zhuanrang_xlv!!.adapter = zrListAdapter

    }

    /**
     * Registers the tab clicks, the page changes, the paging callbacks of both lists and their
     * empty-state views, and the fade listeners. The initial page is chosen last, after the page
     * listener is in place.
     */
    override fun initListener() {
        touzi_pro_tab_rb?.setOnClickListener(this)
        touzi_zr_tab_rb?.setOnClickListener(this)
        wangdai_head?.setTopviewClickListener(object : HeadView.TopviewClickListener {
            override fun backClickListener() {

                finish()
            }

            override fun operatorClickListener() {

            }

        })


        touzi_vp?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the radio buttons in step with the swiped page and loads a page's data on its
            // first selection. performClick sends the click back into onClick, which sets the
            // already-current item again and does not start another selection.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // The counter is read before it is incremented, so only the very first
                        // visit to the product page posts message 5009.
                        if (pro_loadtime == 0) {
                            var msg_pro = Message()
                            msg_pro.arg1 = 5009
                            handler.sendMessage(msg_pro)
                        }
                        touzi_zr_tab_rb?.isChecked = false
                        touzi_pro_tab_rb?.performClick()

                        pro_loadtime++
                        currenttab = 0

                    }
                    // Logs the analytics event "3000" through MobclickAgent each time the transfer
                    // page is selected.
                    1 -> { //专区模块
                        MobclickAgent.onEvent(mContext, "3000")



                        LogUtils.i("zhuanrang_xlv     " + zr_loadtime)
                        if (zr_loadtime == 0) {
                            var msg_zr = Message()
                            msg_zr.arg1 = 8005
                            handler.sendMessage(msg_zr)
                        }
                        touzi_zr_tab_rb?.performClick()
                        touzi_pro_tab_rb?.isChecked = false
                        zr_loadtime++
                        currenttab = 1
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // A refresh restarts at page 1 with loadType 1. Load-more pre-increments the page, so with
        // currentpage_pro at 1 it requests page 2 with loadType 2, which showProListData appends.
        pro_xlv?.setXListViewListener(object : XListView_Pro.IXListViewListener {
            override fun onRefresh() {
                currentpage_pro = 1
                touziListPresenter?.loadProListData(currentpage_pro, 1)
            }

            override fun onLoadMore() {
                touziListPresenter?.loadProListData(++currentpage_pro, 2)
            }

        })
        pro_xlv?.setOnXLixtViewScrollListener(object : XListView_Pro.XListViewPostionListener {
            // Fades the bottom ad strip out when the list scrolls away from its end and back in
            // when the end is reached. The listeners below change its visibility at the right
            // point of each fade.
            override fun onLeavedEnd() {
                index_bot_ad_ll?.startAnimation(animation_out)
            }

            override fun onEnd() {

                index_bot_ad_ll?.startAnimation(animation_in)
            }

        })
        // The strip becomes VISIBLE as the fade-in starts, and it is set to INVISIBLE only once
        // the fade-out has finished, so it stays on screen while it fades.
        animation_in?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

                index_bot_ad_ll?.visibility = View.VISIBLE

            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        animation_out?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {

                index_bot_ad_ll?.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })

        // Mirrors the product list paging: a refresh resets currentpage_zr to 1 and load-more
        // requests the next page with loadType 2.
        zhuanrang_xlv?.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                LogUtils.i("调用了 111  zhuanrang_xlv ref")
                currentpage_zr = 1
                touziListPresenter?.loadZrListData(currentpage_zr, 1)
            }

            override fun onLoadMore() {
                touziListPresenter?.loadZrListData(++currentpage_zr, 2)
            }

        })

        // Pull-to-refresh on an empty-state view retries page 1 of its list with loadType 1.
        // Load-more is left empty because pull-load is disabled on these views.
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
        // Only the exact string "1" opens on the transfer page; any other value opens on the
        // product page.
        if (mtype == "1") {
            touzi_vp?.currentItem = 1//两个界面
        } else {
            touzi_vp?.currentItem = 0//两个界面
        }
    }

    override fun initData() {
        loadData()
    }

    /**
     *获取全部数据
     */
    private fun loadData() {
        // Requests the first page of both lists with loadType 1 and the bottom strip entries keyed
        // by "tmall_trade_bottom".
        touziListPresenter?.loadProListData(1, 1)
        touziListPresenter?.loadZrListData(1, 1)
        touziListPresenter?.loadPlanBotFrame("tmall_trade_bottom")
    }

    /**
     * 点击事件监听
     * @param view ：view
     */
    override fun onClick(view: View) {
        // Tab clicks only move the pager. Loading and radio state are handled in onPageSelected.
        when (view.id) {
            R.id.touzi_pro_tab_rb -> {

                touzi_vp?.currentItem = 0//两个界面
            }
            R.id.touzi_zr_tab_rb -> {


                touzi_vp?.currentItem = 1//两个界面
            }

        }
    }


    /**
     * Handles the product list response according to loadType. Type 0 sets paging and calls
     * autoRefresh without adding rows. Type 1 adds rows at the top and stops the refresh
     * indicator. Any other value appends the rows and stops load-more. The list is shown and the
     * empty view hidden in every case.
     */
    override fun showProListData(fProInfos: List<FProListInfo>, loadType: Int, totpage: Int) {
        LogUtils.i("ProListasdasd" + proloads++)
        pro_nomsg?.visibility = View.GONE
        pro_xlv?.visibility = View.VISIBLE
        when (loadType) {
            0, 1 -> {
                // If totpage is more than 1, load-more is enabled and no bottom strip is passed;
                // if totpage is 1 or less, load-more stays off and the bottom strip is handed over
                // instead.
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

            }
            else -> {
                // Paging stops only when totpage equals the requested page. For example, with
                // totpage 3 the request for page 3 turns load-more off and hands the bottom strip
                // back.
                if (totpage == currentpage_pro) {
                    pro_xlv?.setPullLoadEnable(false, view_pro_bottom)
                }
                proListAdapter?.addLast(fProInfos)
                pro_xlv?.stopLoadMore()
            }
        }
        proListAdapter?.notifyDataSetChanged()
        // The click listener is installed again on every response. It opens the product detail
        // screen with the tapped item stored as Serializable under "DETAIL".
        proListAdapter?.setOnItemClickListener(object : CaifuProAdapter.OnItemClickListener {
            override fun onclick(fProListInfo: FProListInfo) {
                var intent = Intent(mContext, CaifuProDetailActivity::class.java)
                var b = Bundle()
                b.putSerializable("DETAIL", fProListInfo)
                intent.putExtras(b)
                startActivity(intent)
            }

        })

    }

    override fun showaboutWangdai(msg: String?, linkUrl: String) {
    }

    override fun showNoProMsg() {
        pro_nomsg?.visibility = View.VISIBLE
        pro_xlv?.visibility = View.GONE
    }

    /**
     * Uses only the first advert. An empty list changes nothing here; hiding is done by hideProAd.
     */
    override fun showProAd(adverContentInfos: List<AdverContentInfo>) {

        if (adverContentInfos.size > 0) {
            wangdai_iv?.visibility = View.VISIBLE
            wangdai_split?.visibility = View.VISIBLE

            wangdai_iv?.setOnClickListener {
                var frameInfo = NewFrameInfo()
                frameInfo.tz_code = adverContentInfos.get(0)?.tz_code
                frameInfo.param = adverContentInfos.get(0).param
                ToolUtils.GoToActivity(mContext, frameInfo)
            }

            // The literal text "null" as the picture hides the banner and its divider. Any other
            // value is loaded through Glide with the application context, so the request is not
            // bound to this activity.
            if (adverContentInfos[0].cPic == "null") {
                wangdai_iv?.visibility = View.GONE
                wangdai_split?.visibility = View.GONE
            } else {
                wangdai_iv?.visibility = View.VISIBLE
                wangdai_split?.visibility = View.VISIBLE

                Glide.with(mContext?.applicationContext)
                        .load(adverContentInfos[0].cPic)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                                wangdai_iv?.setImageDrawable(drawable)
                            }

                        })
            }
        }
    }

    override fun hideProAd() {
        wangdai_iv?.visibility = View.GONE
        wangdai_split?.visibility = View.GONE
    }

    /**
     * Same loadType handling as showProListData, but the transfer list's load-more switch takes no
     * footer view. Items may be null and are passed on to the adapter and the detail screen
     * unchanged.
     */
    override fun showZrListData(ZRListInfos: List<ZRListInfo?>, loadType: Int, totpage: Int) {
        zhuanrang_xlv?.visibility = View.VISIBLE
        zr_nomsg?.visibility = View.GONE
        when (loadType) {
            0, 1 -> {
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

            }
            else -> {
                zhuanrang_xlv?.stopLoadMore()
                // Paging stops once the requested page reaches or passes totpage. For example,
                // with totpage 2 and currentpage_zr 2, load-more is turned off before the rows are
                // appended.
                if (currentpage_zr >= totpage) {
                    zhuanrang_xlv?.setPullLoadEnable(false)
                }
                zrListAdapter?.addLast(ZRListInfos)
            }
        }
        zrListAdapter?.notifyDataSetChanged()
        zrListAdapter?.setOnItemClickListener(object : ZrListAdapter.OnItemClickListener {
            override fun onclick(zrListInfo: ZRListInfo?) {
                var intent = Intent(mContext, CaifuZRDetailActivity::class.java)
                var b = Bundle()
                b.putSerializable("DETAIL", zrListInfo)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
    }

    override fun showNoZrMsg() {
        zhuanrang_xlv?.visibility = View.GONE
        zr_nomsg?.visibility = View.VISIBLE
    }

    /**
     * Fills the three bottom slots from entries 0, 1 and 2 of the list. A null list leaves the
     * strip unchanged. Icons are loaded only while the activity is not finishing, but titles and
     * click handlers are always set.
     */
    override fun showBotFrameInfo(botFrameInfos: List<NewFrameInfo>?) {
        if (botFrameInfos != null) {
            if (!mContext!!.isFinishing) {
                Glide.with(mContext?.applicationContext)
                        .load(botFrameInfos.get(0).imgurl)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                                index_bot_icon1!!.setImageDrawable(drawable)
                            }
                        })
            }
            index_bot_title1!!.setText(botFrameInfos.get(0).name)

            if (!mContext!!.isFinishing) {
                Glide.with(mContext!!.applicationContext)
                        .load(botFrameInfos.get(1).imgurl)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                                index_bot_icon2!!.setImageDrawable(drawable)
                            }
                        })
            }
            index_bot_title2!!.setText(botFrameInfos.get(1).name)

            if (!mContext!!.isFinishing) {
                Glide.with(mContext!!.applicationContext)
                        .load(botFrameInfos.get(2).imgurl)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>) {
                                index_bot_icon3!!.setImageDrawable(drawable)
                            }
                        })
            }
            index_bot_title3!!.setText(botFrameInfos.get(2).name)
            // Each slot opens its own entry through ToolUtils.GoToActivity.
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

    override fun onPause() {
        super.onPause()
        ispause = true
    }

    /**
     * The banner is requested on every resume. The ispause flag separates a return from the
     * background from the first start, because only a return should reload the current tab here.
     */
    override fun onResume() {
        super.onResume()
        touziListPresenter?.loadAdverContent("tmall_trade_dq_banner")
        // After a pause, only the visible tab reloads page 1. Its page counter is reset to 1 so
        // the next load-more continues from page 2.
        if (ispause) {
            when (currenttab) {
                0 -> { currentpage_pro = 1; touziListPresenter?.loadProListData(1, 1) }
                1 -> { currentpage_zr = 1; touziListPresenter?.loadZrListData(1, 1) }

            }
            ispause = false
        }
    }

    override fun showLoading() {
    }

    /**
     * Stops the refresh indicator of an empty-state view: type 1 is the product page and type 3
     * the transfer page. Other types are ignored.
     */
    override fun hideLoading(type: Int) {
        //type :1 tab p list ;3 专区全部
        when (type) {
            1 -> pro_nomsg?.stopRefresh()
            3 -> zr_nomsg?.stopRefresh()
        }
    }

}
