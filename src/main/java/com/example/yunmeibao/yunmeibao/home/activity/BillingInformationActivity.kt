/*
 * Shows the user's billing screen: cached profile values are read from the default MMKV store into
 * the header views, two rows are wired to routed screens, and a bill-info request keyed by the
 * stored phone fills the account fields. initView drives the whole sequence, so click listeners
 * exist before the request is sent. On success the bank card and freight account are shown; on
 * error both show "--" and the copy button is hidden.
 */
package com.example.yunmeibao.yunmeibao.home.activity

import android.os.Message
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.BillInfoMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.InvoiceViewMoudel
import com.example.yunmeibao.yunmeibao.utils.GlideUtils
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_billing.*

class BillingInformationActivity : BaseActivity<InvoiceViewMoudel>() {
    override fun providerVMClass(): Class<InvoiceViewMoudel>? = InvoiceViewMoudel::class.java

    override fun layoutResId(): Int = R.layout.activity_billing

    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("开票信息")
        base_title.setOnBack()
        GlideUtils.loadCircleImg(
            mContext,
            MMKV.defaultMMKV().getString("userPhoto", ""),
            icon_my_default,
            R.mipmap.icon_my_default
        )
        tv_companyname.text = MMKV.defaultMMKV().getString("companyname", "")
        tv_username.text = MMKV.defaultMMKV().getString("realityname", "")
        // Indices 3 to 6 inclusive are replaced, so "13812345678" becomes "138****5678"; a stored
        // value shorter than seven characters does not fit this range.
        if (MMKV.defaultMMKV().getString(
                "user_phone",
                ""
            ) != ""
        ) {
            // Mask the middle digits of the phone number
            tv_userPhone.text =  MMKV.defaultMMKV().getString("user_phone", "").toString().replaceRange(IntRange(3, 6), "****").toString()
        }
        // Listeners are attached first, then the request is sent.
        initEvent()
        getData()
    }

    private fun initEvent() {
        rl_billing.setOnClickListener { Utils.goNext("/UI/BillingInformationDetailActivity") }
        rl_zhanghu.setOnClickListener { Utils.goNext("/UI/InvoiceAcountActivity") }
    }

    private fun getData() {
        val mapOf = HashMap<String, String>()
        // A missing phone is sent as an empty string, not omitted.
        mapOf["shipperMobile"] =  MMKV.defaultMMKV().getString("user_phone", "").toString()
        getViewModel().getBillInfo(
            mapOf,
            object : AndCallBackImp<BillInfoMoudel> {
                override fun onSuccess(data: BillInfoMoudel) {
                    tv_yfzh.text = data.data.bankCard
                    tv_yfzh_money.text = data.data.freightAccount
                }

                // The copy button is hidden here only, so it stays hidden on this screen once an
                // error is shown.
                override fun onError(data: BillInfoMoudel) {
                    tv_yfzh.text = "--"
                    tv_yfzh_money.text = "--"
                    btn_copy.visibility = GONE
                }
            })
    }

    // Left empty: this screen handles no handler messages and loads everything from initView.
    override fun processHandlerMsg(msg: Message) {

    }

    override fun initData() {

    }
}
