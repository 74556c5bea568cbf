/*
 * Binds one goods-source row. It fills order, product, price, route and unloading range, chooses
 * contact and remark text by type, and shows the bounty strip when a bounty exists. The action
 * buttons are first reset to enabled and blue, then greyed out when the unloading date has passed
 * or status is "2"; each such case also sets the local type to "0". The bounty button's listener
 * captures that type with the row's id and dates and passes them to a routed screen.
 */
package com.example.yunmeibao.yunmeibao.message.adapter

import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.PopSourceData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class SourceOfGoodAdapter : BaseQuickAdapter<PopSourceData, BaseViewHolder>(R.layout.item_sourceofgood),
LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PopSourceData) {

        // Stays empty unless a later check disables the buttons; only the publish button's click
        // listener reads it.
        var type = ""

        holder.setText(R.id.tv_orderNum,item.orderNum)
        holder.setText(R.id.tv_goodsname,item.product)

        if (StringUtils.isEmpty(item.price) || item.price == "面议"){
            holder.setText(R.id.tv_price,"面议")
        }else{
            holder.setText(R.id.tv_price,item.price+"元/吨")
        }

        holder.setText(R.id.tv_zhuangadress,item.loadingSimpleAddress)
        holder.setText(R.id.tv_xieadress,item.unloadingSimpleAddress)
        holder.setText(R.id.tv_time,"卸货日期："+item.startUnloadingDate+"至"+item.unloadingDate)
        holder.setText(R.id.tv_distance,item.orderDistance+"km")

        holder.setGone(R.id.tv_freightTrajectory,true)

        // Type "1" masks indices 3 to 6 of shipperMobile, which needs at least 7 characters, and
        // shows transportationRequire; other types show the full number and the remark. Either
        // text falls back to "--" when empty.
        if (!StringUtils.isEmpty(item.type) && item.type == "1") {

            holder.setGone(R.id.tv_freightTrajectory, true)
            holder.setText(R.id.tv_driverinfo, "联系人：" + item.shipper + "    " + item.shipperMobile.replaceRange(3..6, "****"))
            if (StringUtils.isEmpty(item.transportationRequire)) {
                holder.setText(R.id.tv_remark, "承运要求：--")
            }
            else {
                holder.setText(R.id.tv_remark, "承运要求：" + item.transportationRequire)
            }
        } else {
            holder.setVisible(R.id.tv_freightTrajectory, true)
            holder.setText(R.id.tv_driverinfo, "联系人：" + item.shipper + "    " + item.shipperMobile)
            if (StringUtils.isEmpty(item.remark))
                holder.setText(R.id.tv_remark, "备注：--")
            else
                holder.setText(R.id.tv_remark, "备注：" + item.remark)
        }

        //悬赏显示那一栏
        holder.setGone(R.id.ll_xuanshang,true)
        // setVisible(false) leaves the button invisible but still laid out, unlike setGone on the
        // strip above.
        holder.setVisible(R.id.btn_publish,false)

        if (!StringUtils.isEmpty(item.bounty)){

            holder.setVisible(R.id.ll_xuanshang,true)
            holder.setText(R.id.tv_reward,"赏金："+item.bounty+"元")
            holder.setText(R.id.tv_surplus,"剩余："+item.bemainingBounty+"元")

            // The publish button is shown only when the stored user_phone differs from
            // publisherMobile.
            val phonenum = MMKV.defaultMMKV().getString("user_phone","")

            if (phonenum.toString() != item.publisherMobile){
                holder.setVisible(R.id.btn_publish,true)
            }
        }

        // 设置按钮的可点击性
        holder.getView<QMUIRoundButton>(R.id.btn_remind).let {
            // Reset to enabled and blue on every bind, because a recycled row may still be greyed
            // out from an expired or status-2 record.
            it.isEnabled = true
            it.setBackgroundColor(Color.parseColor("#0C8EFF"))
        }

        // 设置按钮的可点击性
        holder.getView<QMUIRoundButton>(R.id.btn_place).let {
            it.isEnabled = true
            it.setBackgroundColor(Color.parseColor("#0C8EFF"))
        }

        // 设置按钮的可点击性
        holder.getView<QMUIRoundButton>(R.id.btn_publish).let {
            it.isEnabled = true
            it.setBackgroundColor(Color.parseColor("#0C8EFF"))
        }

        try {
            // 初始日期字符串
            val dateStr = item.unloadingDate

            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            // unloadingDate must be yyyy-MM-dd; a parse failure is caught below, leaving the
            // buttons enabled and type empty. A date one day before today disables both buttons,
            // while today's date does not, because isBefore is strict.
            val initialDate = LocalDate.parse(dateStr, formatter)

            val currentDate = LocalDate.now()

            // 比较日期
            if (initialDate.isBefore(currentDate)) {
                // 设置按钮的可点击性
                holder.getView<QMUIRoundButton>(R.id.btn_remind).let {
                    it.isEnabled = false
                    it.setBackgroundColor(Color.parseColor("#D3D3D3"))
                }

                // 设置按钮的可点击性
                holder.getView<QMUIRoundButton>(R.id.btn_place).let {
                    it.isEnabled = false
                    it.setBackgroundColor(Color.parseColor("#D3D3D3"))
                }

                type = "0"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Status "2" disables the same two buttons whatever the date; btn_publish is not disabled
        // here.
        if (item.status == "2"){

            // 设置按钮的可点击性
            holder.getView<QMUIRoundButton>(R.id.btn_remind).let {
                it.isEnabled = false
                it.setBackgroundColor(Color.parseColor("#D3D3D3"))
            }

            // 设置按钮的可点击性
            holder.getView<QMUIRoundButton>(R.id.btn_place).let {
                it.isEnabled = false
                it.setBackgroundColor(Color.parseColor("#D3D3D3"))
            }

            type = "0"
        }

        //悬赏页面跳转
        holder.getView<QMUIRoundButton>(R.id.btn_publish).setOnClickListener(object : View.OnClickListener {
            // A new listener replaces the old one on each bind, so id, dates and type come from
            // the current item and this bind's checks.
            override fun onClick(v: View) {

                ARouter.getInstance().build("/UI/ReceiveXsjActivity")
                    .withString("id",item.id)
                    .withString("startUnloadingDate",item.startUnloadingDate)
                    .withString("unloadingDate",item.unloadingDate)
                    .withString("type",type)
                    .navigation()

            }
        })
    }
}
