/*
 * Shows a success screen with an amount taken from the SUCCESS_JINE intent extra and closes on
 * either title-bar button. initValues reads the extra and finds the views, and initData writes the
 * text, so initValues must run first or the ?. assignment is skipped.
 */
package com.fenvivex.caifu.HRView.caifu

import android.widget.TextView

import com.fenvivex.caifu.R
import com.fenvivex.caifu.base.BaseActivity
import com.fenvivex.caifu.myview.HeadView

class ChongZhiSuccessActivity : BaseActivity() {

    private var chongzhi_money: TextView? = null
    private var cz_success_title: HeadView? = null
    /**
     * The amount stays "0" when reading the extra throws, because the catch keeps this default.
     */
    private var cz_money = "0"
    override fun initValues() {
        try {
            cz_money = intent.getStringExtra("SUCCESS_JINE")
        } catch (e:Exception){

        }
        chongzhi_money = findViewById(R.id.chongzhi_money)
        cz_success_title = findViewById(R.id.cz_success_title)
    }

    override fun initListener() {
        //标题点击事件
        cz_success_title?.setTopviewClickListener(object : HeadView.TopviewClickListener {
            override fun backClickListener() {
                finish()
            }

            override fun operatorClickListener() {
                finish()
            }

        })
    }

    override fun initData() {
        // The text gets a ￥ prefix; for example, an extra of "100" displays as ￥100.
        chongzhi_money?.text = "￥" + cz_money
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cz_success
    }
}
