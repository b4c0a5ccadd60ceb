/*
 * Shows an investment product's index screen: rates, start amount, profit per ten thousand, a
 * footer list and a buy button whose look follows the product status. onResume asks
 * SxmIndexPresenter for the detail and for index data with type 0, and the presenter answers
 * through the SxmIndexView callbacks. A type 0 answer only calls autoRefresh on the scroll view;
 * its refresh listener asks for type 1, and that answer fills the views. The detail callback wires
 * the buy button, which checks login before opening SxmBuyActivity. A share hint mask, gated by
 * ToolUtils, shows on data callbacks and hides on a tap or after a handler chain.
 */
package com.fenvivex.caifu.HRView.TouZi

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenvivex.caifu.HRPresenter.TouZi.SxmIndexBotAdapter
import com.fenvivex.caifu.HRPresenter.TouZi.SxmIndexPresenter
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.SxmIndexView
import com.fenvivex.caifu.R
import com.fenvivex.caifu.base.BaseActivity
import com.fenvivex.caifu.bean.SxmDetailInfo
import com.fenvivex.caifu.bean.SxmIndexInfo
import com.fenvivex.caifu.myview.HeadView
import com.fenvivex.caifu.myview.MyListview
import com.fenvivex.caifu.myview.Refresh.XScrollView
import com.fenvivex.caifu.tools.Myloading
import com.fenvivex.caifu.tools.SharePop
import com.fenvivex.caifu.utils.ToolUtils

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * View fields are nullable and filled in initValues; later methods use !! on some of them and null
 * checks on others, so every callback assumes initValues has already run.
 */
class SxmIndexActivity : BaseActivity(), SxmIndexView {
    private var huoqi_head: HeadView? = null
    private var sxm_index_dayrate: TextView? = null
    private var sxm_index_minbuyamountdes: TextView? = null
    private var index_sxm_chakan_details: RelativeLayout? = null
    private var index_sxm_chakan_details1: RelativeLayout? = null
    private var index_sxm_chakan_details2: RelativeLayout? = null
    private var sxm_index_shouyichange: ImageView? = null
    private var sxm_index_xsc: XScrollView? = null
    private var sxm_index_staramount: TextView? = null
    private var sxm_index_tenthounprofit: TextView? = null
    private var sxm_index_showname: TextView? = null
    private var sxm_index_bot_lv: MyListview? = null
    private var sxm_index_commit_btn: TextView? = null

    private var sxmIndexPresenter: SxmIndexPresenter? = null
    private var myLoading: Myloading? = null

    override fun getLayoutId(): Int {
        return R.layout.f_sxm_index
    }

    /**
     * Finds the scroll view, buy button, header and mask in the activity layout, but finds the
     * data views inside a separately inflated content view placed into the scroll view.
     */
    override fun initValues() {
        // parentView is kept as the anchor for SharePop in getShareContent.
        inflater = layoutInflater
        parentView = getWindow().getDecorView()
        myLoading = Myloading(this)
        val sxm_content_view = inflater!!.inflate(R.layout.f_sxmindex_contet_view, null)
        sxmIndexPresenter = SxmIndexPresenter(this, this)
        sxm_index_xsc = findViewById(R.id.sxm_index_xsc) as XScrollView?
        sxm_index_commit_btn = findViewById(R.id.sxm_index_commit_btn) as TextView?
        huoqi_head = findViewById(R.id.huoqi_head) as HeadView?
        sxm_index_xsc!!.setPullLoadEnable(false)
        sxm_index_xsc!!.setContentView(sxm_content_view as ViewGroup)
        sxm_index_dayrate = sxm_content_view!!.findViewById(R.id.sxm_index_dayrate) as TextView?
        sxm_index_minbuyamountdes = sxm_content_view!!.findViewById(R.id.sxm_index_minbuyamountdes) as TextView?
        index_sxm_chakan_details = sxm_content_view!!.findViewById(R.id.index_sxm_chakan_details) as RelativeLayout?
        index_sxm_chakan_details1 = sxm_content_view!!.findViewById(R.id.index_sxm_chakan_details1) as RelativeLayout?
        index_sxm_chakan_details2 = sxm_content_view!!.findViewById(R.id.index_sxm_chakan_details2) as RelativeLayout?
        sxm_index_staramount = sxm_content_view!!.findViewById(R.id.sxm_index_staramount) as TextView?
        sxm_index_tenthounprofit = sxm_content_view!!.findViewById(R.id.sxm_index_tenthounprofit) as TextView?
        sxm_index_bot_lv = sxm_content_view!!.findViewById(R.id.sxm_index_bot_lv) as MyListview?
        sxm_index_showname = sxm_content_view!!.findViewById(R.id.sxm_index_showname)as TextView?
        sxm_index_minbuyamountdes = sxm_content_view!!.findViewById(R.id.sxm_index_minbuyamountdes)as TextView?
        sxm_index_shouyichange = sxm_content_view!!.findViewById(R.id.sxm_index_shouyichange)as ImageView?
        sxmIndexBotAdapter = SxmIndexBotAdapter(this)
        // The adapter starts empty and gets rows only from a type 1 data callback.
        sxm_index_bot_lv!!.setAdapter(sxmIndexBotAdapter)
        // The mask lives in the activity layout, not the scrolling content, so it covers the whole
        // screen.
        share_zhezhao=findViewById(R.id.share_zhezhao) as LinearLayout?
    }

    override fun initListener() {

        if(sxm_index_xsc!=null){
        sxm_index_xsc!!.setIXScrollViewListener(object : XScrollView.IXScrollViewListener {
            // A pull, or autoRefresh from a type 0 callback, reloads the detail and asks for type
            // 1, which is the load that writes the values on screen.
            override fun onRefresh() {
                if (sxmIndexPresenter != null)
                    sxmIndexPresenter!!.loadSxmDetail()
                if (sxmIndexPresenter != null)
                    sxmIndexPresenter!!.loadSxmIndexData(1)
            }

            override fun onLoadMore() {
            }
        })
        }

        if(huoqi_head!=null){
        huoqi_head!!.setTopviewClickListener(object : HeadView.TopviewClickListener {
            override fun backClickListener() {
                finish()
            }

            // The header's operator button requests share text; the answer comes back through
            // getShareContent(String).
            override fun operatorClickListener() {
                if(sxmIndexPresenter!=null){
                    sxmIndexPresenter!!.getShareContent("70","0")
                }
            }

        })
        }
        if(share_zhezhao!=null){
            share_zhezhao!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    hideShareTishiView()
                }
            })
        }
        if(huoqi_head!=null){
            huoqi_head!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    hideShareTishiView()
                }
            })
        }
    }

    override fun initData() {}
    /**
     * Runs on every return to the screen, for example back from the buy or login screen, so both
     * the detail and the index data are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        if (sxmIndexPresenter != null)
            sxmIndexPresenter!!.loadSxmDetail()
        if (sxmIndexPresenter != null)
            sxmIndexPresenter!!.loadSxmIndexData(0)

    }

    override fun showLoading() {
        if (myLoading != null)
            myLoading!!.show()
    }

    override fun hideLoading() {
        if (myLoading != null)
            myLoading!!.dismiss()
    }

    override fun showShareTishiView() {
        // The hint is shown only while ToolUtils.getShare_tishi returns false. hideShareTishiView
        // calls setShare_tishi, and tapping the mask or the header also calls it. While the mask
        // shows, its tick chain runs, so a second data callback starts no second chain.
        if(!ToolUtils.getShare_tishi(this) && share_zhezhao?.visibility != View.VISIBLE){
            if(share_zhezhao!=null)
                share_zhezhao!!.visibility=View.VISIBLE
            val msg= Message()
            msg.arg1=1005
            handler.sendMessageDelayed(msg,1000)
        }
    }

    private fun hideShareTishiView() {
        if(share_zhezhao!=null)
            share_zhezhao!!.visibility=View.GONE
        ToolUtils.setShare_tishi(this)
    }
    /**
     * Counts handled ticks for the hint timer and is shared by every chain the handler runs.
     */
    private var time:Int=0
    // Hides the share hint after three one-second ticks
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.arg1){
                1005->{
                    // The first message arrives one second after the mask shows, so time becomes
                    // 1, 2 and 3 at about one, two and three seconds; at 3 no further message is
                    // queued.
                    time++
                    if(time==3){
                        hideShareTishiView()
                    }else{
                        val msg= Message()
                        msg.arg1=1005
                        sendMessageDelayed(msg,1000)
                    }
                }
            }
        }
    }
    /**
     * An empty string means the presenter had no share text, so a toast asks the user to retry
     * instead of opening the popup.
     */
    override fun getShareContent(swhowResult: String) {
        if (swhowResult!="") {
            val pop = SharePop(this, swhowResult, null)
            pop.showAtLocation(parentView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        } else {
            showMyToast("分享内容获取失败！请重试")
        }
    }

    /**
     * 数据展示
     */
    override fun showSxmIndexData(sxmIndexInfo: SxmIndexInfo, loadtype: Int) {
        // Called for both load types, so the hint check runs on the type 0 answer before any value
        // is shown.
        showShareTishiView()
        if(loadtype==0){
            // Fields are left as they are here; the scroll view's refresh leads to the type 1
            // request that fills them.
            sxm_index_xsc!!.autoRefresh()
        }else{
            // A formatted value such as 3.00 shows as 3, while 3.50 stays unchanged because it has
            // no ".00" in it.
            sxm_index_dayrate!!.text = ToolUtils.setNum2Double("" + sxmIndexInfo.dayRate).replace(".00","")
            sxm_index_staramount!!.text =ToolUtils.setNum2Double("" + sxmIndexInfo.minAmount).replace(".00","")
            // Always four decimals: 0.5 shows as 0.5000 and 12.34567 as 12.3457.
            val df = DecimalFormat("#0.0000")
            sxm_index_tenthounprofit!!.text = df.format(BigDecimal(sxmIndexInfo.tenThousandProfit))
            if(sxm_index_minbuyamountdes!=null)
                sxm_index_minbuyamountdes!!.text = sxmIndexInfo.minBuyAmountDes
            if(sxm_index_showname!=null){
                sxm_index_showname!!.text = sxmIndexInfo.showName
            }
            // The adapter gets the new footer list first, then the notify call redraws the list
            // from it.
            if(sxmIndexBotAdapter!=null){
                sxmIndexBotAdapter!!.setData(sxmIndexInfo.footList)
            }
            if(sxmIndexBotAdapter!=null){
                sxmIndexBotAdapter!!.notifyDataSetChanged()
            }
            if (sxm_index_commit_btn!=null)
                sxm_index_commit_btn!!.setText(sxmIndexInfo.statusName)
            // Only status 1 gives the active background, a 3 dp bottom padding and an enabled
            // button; any other status greys it out and disables it, while statusName supplies the
            // label in both cases.
            if (sxmIndexInfo.status == 1) {
                if (sxm_index_commit_btn!=null)
                    sxm_index_commit_btn!!.setBackgroundResource(R.mipmap.f_big_btn)
                if (sxm_index_commit_btn!=null)
                    sxm_index_commit_btn!!.setPadding(0, 0, 0, ToolUtils.dipToPx(this, 3))
                if (sxm_index_commit_btn!=null)
                    sxm_index_commit_btn!!.isEnabled=true
            }else{
                if (sxm_index_commit_btn!=null)
                    sxm_index_commit_btn!!.setBackgroundResource(R.mipmap.f_big_gray_btn)
                if (sxm_index_commit_btn!=null)
                    sxm_index_commit_btn!!.isEnabled=false
            }
            if(sxm_index_xsc!=null)
                // Ends the refresh indicator that the type 0 branch started through autoRefresh.
                sxm_index_xsc!!.stopRefresh()
        }

        // These three link listeners are set again on every callback, so each click opens the URL
        // from the latest data received.
        if (index_sxm_chakan_details!=null) {
            index_sxm_chakan_details!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    ToolUtils.loadWeb(this@SxmIndexActivity, sxmIndexInfo.url1)
                }
            })
        }
        if (index_sxm_chakan_details1!=null) {
            index_sxm_chakan_details1!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    ToolUtils.loadWeb(this@SxmIndexActivity, sxmIndexInfo.url2)
                }
            })
        }

        if (index_sxm_chakan_details2!=null) {
            index_sxm_chakan_details2!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    ToolUtils.loadWeb(this@SxmIndexActivity, sxmIndexInfo.url3)
                }
            })
        }
    }

    /**
     * Until this callback arrives, the buy button has no click listener; each new detail replaces
     * it, so the latest detail is what gets passed on.
     */
    override fun loadSxmDetailsData(sxmDetailInfo: SxmDetailInfo) {
        if (sxm_index_commit_btn!=null)
            sxm_index_commit_btn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    // Login is checked at click time, not when the detail loads, so logging in
                    // elsewhere takes effect on the next tap.
                    ToolUtils.CheckLogin(this@SxmIndexActivity,object:ToolUtils.CheckLoginListener{
                        override fun loginstate(islogin: Boolean) {
                            if(islogin){
                                val intent1 = Intent(this@SxmIndexActivity, SxmBuyActivity::class.java)
                                val b = Bundle()
                                // SxmBuyActivity reads the detail under the "DETAIL" key as a
                                // Serializable.
                                b.putSerializable("DETAIL", sxmDetailInfo)
                                intent1.putExtras(b)
                                startActivity(intent1)
                            }
                            else{
                                val b = Bundle()
                                b.putSerializable("DETAIL", sxmDetailInfo)
                                // Passes this activity's class name and the same "DETAIL" bundle
                                // to the login flow together with a true flag.
                                ToolUtils.GoToLoginStyle(this@SxmIndexActivity,"com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity",b,true)
                            }
                        }
                    })
                }
            })
    }

    /**
     * Declared after the methods but set in initValues; parentView and share_zhezhao are read by
     * getShareContent and the hint methods.
     */
    private var sxmIndexBotAdapter: SxmIndexBotAdapter? = null
    private var inflater: LayoutInflater? = null
    private var parentView: View? = null
    private var share_zhezhao: LinearLayout? = null
}
