/*
 * Binds FoundCarData items to item_foundcar in a load-more BaseQuickAdapter. An empty mobile shows
 * blank text. Status "0" shows it masked; any other status shows it in full and reveals the detail
 * button.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R

class FoundCarAdapter : BaseQuickAdapter<FoundCarData,BaseViewHolder>(R.layout.item_foundcar),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FoundCarData) {
        // Hidden on every bind so a recycled holder never keeps the button from an earlier item.
        holder.setGone(R.id.btn_detail,true)
        holder.setText(R.id.divernumber,item.divernumber)
        holder.setText(R.id.count,"预约总次数："+item.count+"次")
        holder.setText(R.id.vehicletype,item.vehicletype)
        holder.setText(R.id.drivername,item.drivername)

        if (StringUtils.isEmpty(item.mobile)){
            holder.setText(R.id.mobile,"")
        }else{
            // The masking below replaces indices 3 to 6 inclusive, so 13812345678 becomes
            // 138****5678.
            if (item.status.equals("0")){
                // mask the middle digits of the mobile number
                holder.setText(R.id.mobile,item.mobile!!.replaceRange(3..6,"****"))
            }else{
                holder.setText(R.id.mobile,item.mobile)
                holder.setVisible(R.id.btn_detail,true)
            }

        }

    }
}
