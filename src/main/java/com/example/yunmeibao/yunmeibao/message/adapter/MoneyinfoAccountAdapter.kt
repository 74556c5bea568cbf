/*
 * Binds one transaction record per list row. Fields are copied into text views, the plate row and
 * the reason line are shown only when the record calls for them, and the amount gets its sign and
 * colour from addOrSub. The load-more module handles paging.
 */
package com.example.yunmeibao.yunmeibao.message.adapter

import android.graphics.Color
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.moudel.TradingRecordData

class MoneyinfoAccountAdapter : BaseQuickAdapter<TradingRecordData, BaseViewHolder>(R.layout.item_moneyinfoaccount),
LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TradingRecordData) {
        // Both optional views are hidden first because recycled rows keep the previous record's
        // visibility, and the checks below only ever show them.
        holder.setGone(R.id.ll_plateNum, true)
        holder.setGone(R.id.tv_reason, true)

        holder.setText(R.id.tv_title,item.type)
        holder.setText(R.id.tv_platenum,item.platenum)
        holder.setText(R.id.tv_time,item.createDate)
        holder.setText(R.id.tv_reason,item.remark)

        if (!StringUtils.isEmpty(item.ydId)){
            holder.setVisible(R.id.ll_plateNum,true)
        }

        if (item.type == "运费提现-失败"){
            holder.setVisible(R.id.tv_reason,true)
        }

        // Only "1" (plus sign, black) and "2" (minus sign, red) are handled; for any other value
        // tv_money's text and colour are not set here.
        when(item.addOrSub){
            "1" ->{
                holder.setText(R.id.tv_money,"+"+item.money)

                holder.setTextColor(R.id.tv_money, Color.parseColor("#000000"))
            }
            "2" ->{
                holder.setText(R.id.tv_money,"-"+item.money)

                holder.setTextColor(R.id.tv_money, Color.parseColor("#FF0000"))
            }
        }
    }
}
