/*
 * Shows a titled loading-information screen with one text field. initView sets up the title bar,
 * then initData puts the order code from the OrderCode extra into that field.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.os.Message
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.weight.BaseTitle
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity

/**
 * The loading information of the order whose code comes in the OrderCode extra.
 */
class CreateLoadingActivity : BaseNotActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_create_loading
    }

    override fun initView() {
        removeAllBaseTopLayout()
        findViewById<BaseTitle>(R.id.base_title).setTitle("装车信息")
        findViewById<BaseTitle>(R.id.base_title).setOnBack()
    }

    override fun initData() {
        // If the extra is missing, this is null and the TextView shows empty text.
        findViewById<TextView>(R.id.tv_order_code).text = intent.getStringExtra("OrderCode")
    }

    override fun processHandlerMsg(msg: Message) {
    }
}
