/*
 * Binds one order row. It fills plate, time, route and driver fields with the mobile number
 * masked, and picks the status icon. The full-track button is shown only for status "2". The order
 * number always ends up visible, while the trajectory link appears only for type "1". The
 * load-more module handles paging.
 */
package com.example.yunmeibao.yunmeibao.message.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.message.moudel.SourceManagerData

class SourceManagerOwnerAdapter : BaseQuickAdapter<SourceManagerData, BaseViewHolder>(R.layout.item_sourcemanagerowner),
LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SourceManagerData) {

        holder.setGone(R.id.btn_alltrack,true)

        holder.setText(R.id.tv_platenum,item.platenum)
        holder.setText(R.id.tv_time,item.createDate)
        holder.setText(R.id.tv_zhuangadress,item.loadingSimpleAddress)
        holder.setText(R.id.tv_xieadress,item.unloadingSimpleAddress)
        holder.setText(R.id.tv_driverinfo,"联系人："+item.driverName)
        // replaceRange(3..6) swaps indices 3 to 6 inclusive for four asterisks, so "13812345678"
        // becomes "138****5678"; driverMobile needs at least 7 characters or the call throws.
        holder.setText(R.id.tv_driverphone,"${item.driverMobile.replaceRange(3..6,"****")}")
        holder.setText(R.id.tv_orderNum,"订单编号："+item.orderNum)

        holder.setGone(R.id.btn_alltrack,true)

        when(item.status){
            "0" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_dsh)
            "1" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_dyy)
            "2" -> {
                holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ysz)

                holder.setVisible(R.id.btn_alltrack,true)//是否有全程轨迹
            }
            "3" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
            "4" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
            "5" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ywc)
            "6" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_ysb)
            "7" -> holder.setImageResource(R.id.iv_status,R.mipmap.source_manager_djs)
        }
        // Both views are hidden and then shown again below; tv_orderNum is made visible in both
        // branches, so only the trajectory link depends on type.
        holder.setGone(R.id.tv_orderNum,true)
        holder.setGone(R.id.tv_freightTrajectory,true)

        if (!StringUtils.isEmpty(item.type) && item.type == "1") {

            holder.setText(R.id.tv_driverinfo, "联系人：" + item.driverName)
            holder.setText(R.id.tv_driverphone, "${item.driverMobile.replaceRange(3..6, "****")}")
            holder.setVisible(R.id.tv_freightTrajectory, true)
            holder.setVisible(R.id.tv_orderNum, true)
        }else{
            holder.setVisible(R.id.tv_orderNum,true)
        }

    }
}
