/*
 * Shows a fixed success screen from its layout and closes when either title-bar button is tapped.
 * The header must be found in initValues before initListener runs, otherwise the ?. call attaches
 * no listener.
 */
package com.fenvivex.caifu.HRView.caifu

import com.fenvivex.caifu.R
import com.fenvivex.caifu.base.BaseActivity
import com.fenvivex.caifu.myview.HeadView

class TixianSuccessActivity : BaseActivity() {
    private var tx_success_title: HeadView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_tx_success
    }

    override fun initValues() {
        tx_success_title = findViewById(R.id.tx_success_title)
    }

    override fun initListener() {
        //标题点击事件
        tx_success_title?.setTopviewClickListener(object : HeadView.TopviewClickListener {
            override fun backClickListener() {
                finish()
            }

            override fun operatorClickListener() {
                finish()
            }

        })
    }

    /**
     * Nothing happens here, since the screen shows only static layout content.
     */
    override fun initData() {

    }

}
