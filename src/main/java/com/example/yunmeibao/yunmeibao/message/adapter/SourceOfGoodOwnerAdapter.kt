/*
 * Binds one freight-order record into each list row, filling in its number, product, price,
 * addresses, unloading dates, contact, car count and tallies. Implementing LoadMoreModule lets the
 * hosting list attach paging to this adapter. Status picks the in-progress or finished label and
 * colour. Type, together with whether the user_phone stored in MMKV matches the publisher's
 * mobile, decides which buttons appear. Only the send button gets a click handler here; it opens a
 * route through ARouter, passing the order id, the unloading dates and a type derived from status.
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
import com.example.yunmeibao.yunmeibao.home.moudel.TempListData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mmkv.MMKV

class SourceOfGoodOwnerAdapter : BaseQuickAdapter<PopSourceData, BaseViewHolder>(R.layout.item_sourceofgoodowner), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PopSourceData) {
        holder.setText(R.id.tv_dannum, item.orderNum)
        holder.setText(R.id.tv_tag1, item.product)

        // A price of "350" shows as "350元/吨". An empty price, or one that is already "面议", shows
        // as "面议" alone.
        if (StringUtils.isEmpty(item.price) || item.price == "面议") {
            holder.setText(R.id.tv_money, "面议")
        } else
            holder.setText(R.id.tv_money, item.price + "元/吨")


        holder.setText(R.id.tv_zhuangadress, item.loadingSimpleAddress)
        holder.setText(R.id.tv_xieadress, item.unloadingSimpleAddress)
        holder.setText(R.id.tv_riqi, "卸货日期：" + item.startUnloadingDate + "至" + item.unloadingDate)
        holder.setText(R.id.tv_lianxi, "联系人：" + item.shipper + "    " + item.shipperMobile)
        holder.setText(R.id.tv_numberofcars, "承运车数：" + item.carsCount + "车")
        // Only status "1" counts as in progress. Any other value, including null, shows as
        // finished in green.
        if (item.status == "1") {
            holder.setText(R.id.time, "进行中")
            holder.setTextColor(R.id.time, Color.parseColor("#0C8EFF"))
        } else {
            holder.setText(R.id.time, "已完成")
            holder.setTextColor(R.id.time, Color.parseColor("#007F1E"))
        }
        holder.setText(R.id.tv_tons, item.tons + "吨")
        // The three tallies and the accepted-car count below all come from the first tempList
        // entry only, so every item needs at least one entry. An empty tally shows as "0".
        if (StringUtils.isEmpty(item.tempList[0].allCount))
            holder.setText(R.id.tv_allcount, "0")
        else
            holder.setText(R.id.tv_allcount, item.tempList[0].allCount)

        if (StringUtils.isEmpty(item.tempList[0].yunshu))
            holder.setText(R.id.tv_startcount, "0")
        else
            holder.setText(R.id.tv_startcount, item.tempList[0].yunshu)

        if (StringUtils.isEmpty(item.tempList[0].yijiesuan))
            holder.setText(R.id.tv_endcount, "0")
        else
            holder.setText(R.id.tv_endcount, item.tempList[0].yijiesuan)

        if (StringUtils.isEmpty(item.tempList[0].allCount))
            // With an empty orderDistance and allCount "3", this reads "承运距离：--公里       已接单: 3 辆".
            holder.setText(R.id.tv_km, "承运距离：" + (if (StringUtils.isEmpty(item.orderDistance)) "--" else item.orderDistance) + "公里       已接单: " + "0" + " 辆")
        else
            holder.setText(R.id.tv_km, "承运距离：" + (if (StringUtils.isEmpty(item.orderDistance)) "--" else item.orderDistance) + "公里       已接单: " + item.tempList[0].allCount + " 辆")
        // Rows are recycled, so every optional view is hidden first and then shown only for the
        // cases below; otherwise a row would keep the previous item's visibility.
        holder.setGone(R.id.ll_houtai, true)
        holder.setGone(R.id.btn_xuanyao, true)
        holder.setGone(R.id.rl_huozhu, true)
        holder.setGone(R.id.btn_out, true)
        holder.setGone(R.id.go_message, true)

        if (item.type.isNullOrEmpty().not() && (item.type == "1" || item.type == "2")) {
            holder.setVisible(R.id.btn_xuanyao, true)
            holder.setVisible(R.id.go_message, true)
            if (MMKV.defaultMMKV()?.getString("user_phone", "").toString() == item.publisherMobile)
                holder.setVisible(R.id.btn_out, true)
        } else {
            holder.setVisible(R.id.ll_houtai, true)
            holder.setVisible(R.id.rl_huozhu, true)
        }
        holder.setGone(R.id.btn_hcode, true)
        // A null type also passes the != "0" test.
        if (item.status == "1" && item.type != "0")
            holder.setVisible(R.id.btn_hcode, true)


        if (item.type == "2")
            holder.setGone(R.id.rl_huozhu, true)

        holder.setGone(R.id.bountyy, true)
        holder.setGone(R.id.btn_send, true)
        holder.setGone(R.id.btn_xsj, true)
        // The reward block appears only when bounty is non-empty. The publisher sees btn_xsj, and
        // everyone else sees btn_send, so exactly one of the two shows.
        if (StringUtils.isEmpty(item.bounty).not()) {

            holder.setVisible(R.id.bountyy, true)
            holder.setText(R.id.bounty, "赏金：" + item.bounty + "元")
            holder.setText(R.id.bemainingbounty, "剩余：" + item.bemainingBounty + "元")
            if (MMKV.defaultMMKV()?.getString("user_phone", "").toString() == item.publisherMobile) {
                holder.setVisible(R.id.btn_xsj, true)
            }
            if (MMKV.defaultMMKV()?.getString("user_phone", "").toString() != item.publisherMobile)
                holder.setVisible(R.id.btn_send, true)
        }
        // Status "2" sends type "0"; every other status sends an empty string.
        var type = ""
        if (item.status == "2")
            type = "0"
        // The listener is replaced on every bind, so the lambda always captures the item and type
        // of the current row.
        holder.getView<QMUIRoundButton>(R.id.btn_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/UI/ReceiveXsjActivity")
                    .withString("id", item.id)
                    .withString("startUnloadingDate", item.startUnloadingDate)
                    .withString("unloadingDate", item.unloadingDate)
                    .withString("type", type)
                    .navigation()
            }
        })
    }
}
