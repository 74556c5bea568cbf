/*
 * Displays a read-only detail screen for one cargo source order, which arrives through the
 * launching intent as a serialized PopSourceData. initView sets up the title bar and the detail
 * button, and initData reads the extra and hands it to loadData. loadData fills each text view
 * from the order and hides sections based on the order type and on empty fields. The detail button
 * routes to another screen, keyed by the order number.
 */
package com.example.yunmeibao.yunmeibao.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.example.yunmeibao.yunmeibao.message.viewmoudel.FragmentYidaDriverViewMoudel
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sourceowner_detail.*

@Route(path = "/UI/SourceOwnerDetailActivity")
class SourceOwnerDetailActivity : BaseActivity<FragmentYidaDriverViewMoudel>() {

    // Stays null until initData reads the "sourceData" extra. Every later access uses !!, so the
    // intent must carry that extra.
    var sourceData: PopSourceData? = null

    var imgList = java.util.ArrayList<String>()

    override fun initView() {
        removeAllBaseTopLayout()
        base_title.setTitle("货源订单详情")
        base_title.setOnBack()
        initEvent()
    }

    override fun initData() {
        sourceData = intent.getSerializableExtra("sourceData") as PopSourceData?
        loadData()
    }

    private fun loadData() {
        tv_orderNum.text = sourceData!!.orderNum
        tv_createDate.text = sourceData!!.createDate
        tv_zhuanghuodi.text = sourceData!!.loadingAddress
        tv_xiehuodi.text = sourceData!!.unloadingAddress
        // An empty distance shows "--km", while "12.5" shows "12.5km".
        tv_distance.text = "${if (StringUtils.isEmpty(sourceData!!.orderDistance)) "--" else sourceData!!.orderDistance}km"
        tv_unloadingData.text = "${sourceData!!.startUnloadingDate}至${sourceData!!.unloadingDate}"
        tv_unloadingCompany.text = sourceData!!.companyName
        tv_unloadingProduct.text = sourceData!!.product
        tv_tons.text = sourceData!!.tons
        // Only status "1" shows "in progress". Any other value, including null, shows "completed".
        if (sourceData!!.status == "1") {
            tv_status.text = "进行中"
        } else {
            tv_status.text = "已完成"
        }
        tv_carnum.text = sourceData!!.carsCount
        tv_cartype.text = sourceData!!.carType
        // tempList must hold at least one entry, since all the per-state counts come from index 0.
        tv_yjd.text = sourceData!!.tempList[0].allCount
        tv_dyy.text = sourceData!!.tempList[0].daiyuyue
        tv_ysz.text = sourceData!!.tempList[0].yunshu
        tv_yjs.text = sourceData!!.tempList[0].yijiesuan
        tv_ysb.text = sourceData!!.tempList[0].shibai
        if (StringUtils.isEmpty(sourceData!!.remark)) {
            tv_remark.text = "--"
        } else {
            tv_remark.text = sourceData!!.remark
        }
        if (StringUtils.isEmpty(sourceData!!.transportationRequire)) {
            tv_require.text = "--"
        } else {
            tv_require.text = sourceData!!.transportationRequire
        }
        // Replaces the raw carType text assigned above with "--" when it is empty.
        if (StringUtils.isEmpty(sourceData!!.carType)) {
            tv_cartype.text = "--"
        } else {
            tv_cartype.text = sourceData!!.carType
        }
        // Both branches write the same name and phone text. Only type "1" makes ll_1 and ll_2
        // invisible (keeping their space) and removes ll_3. It also shows "0" instead of an empty
        // all-count.
        if (StringUtils.isEmpty(sourceData!!.type) || sourceData!!.type != "1") {
            tv_namephone.text = "${sourceData!!.shipper}     ${sourceData!!.shipperMobile}"
        } else {
            tv_namephone.text = "${sourceData!!.shipper}     ${sourceData!!.shipperMobile}"
            ll_1.visibility = INVISIBLE
            ll_2.visibility = INVISIBLE
            ll_3.visibility = GONE
            if (StringUtils.isEmpty(sourceData!!.tempList[0].allCount)) {
                tv_yjd.text = "0"
            } else {
                tv_yjd.text = sourceData!!.tempList[0].allCount
            }
        }
        tv_zhuanghuodi.text = sourceData!!.loadingAddress
        tv_xiehuodi.text = sourceData!!.unloadingAddress
        // An empty price or the literal "面议" (negotiable) shows "面议". Otherwise the unit is
        // appended, so "50" becomes "50元/吨".
        if (StringUtils.isEmpty(sourceData!!.price)) {
            tv_pricedan.text = "面议"
        } else {
            if (sourceData!!.price != "面议") {
                tv_pricedan.text = "${sourceData!!.price}元/吨"
            } else {
                tv_pricedan.text = "面议"
            }
        }
        // Type "2" removes these four rows entirely, in addition to whatever the type check above
        // did.
        if (sourceData!!.type == "2") {
            rl_total.visibility = GONE
            ll_changjia.visibility = GONE
            ll_kuangdian.visibility = GONE
            ll_compamy.visibility = GONE
        }
        // Only the row's visibility depends on the bounty. Both bounty texts are still filled in
        // below.
        if (StringUtils.isEmpty(sourceData!!.bounty)) {
            ll_xsj.visibility = GONE
        }
        tv_xsj.text = "赏金：${sourceData!!.bounty}元"
        tv_xsj_ye.text = "剩余：${sourceData!!.bemainingBounty}元"
    }

    private fun initEvent() {
        tv_checkdetail.setOnClickListener {
            // The listener reads sourceData when tapped, not when it is registered, so it sees the
            // value set by initData.
            ARouter.getInstance().build("/UI/SourceManagerOwnerActivity").withString("orderNum", sourceData!!.orderNum).navigation()
        }
    }

    override fun providerVMClass(): Class<FragmentYidaDriverViewMoudel>? = FragmentYidaDriverViewMoudel::class.java

    // Handler messages are ignored on this screen.
    override fun processHandlerMsg(msg: Message) {
    }

    override fun layoutResId(): Int = R.layout.activity_sourceowner_detail
}
