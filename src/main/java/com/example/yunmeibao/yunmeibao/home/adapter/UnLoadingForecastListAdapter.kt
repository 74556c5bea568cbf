/*
 * Binds one unloading forecast to each row of the item_unloading_forecast_list layout. The row
 * shows the company, creation date, vehicle count, appointment date and mineral name, then a
 * status icon and two buttons. The buttons and fuhao are set to a fixed starting state before the
 * status branch runs. The branch then changes only what its status needs, so a reused row never
 * keeps buttons from an earlier item.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.Content
import com.example.yunmeibao.yunmeibao.utils.GlideUtils

class UnLoadingForecastListAdapter() : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_unloading_forecast_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Content) {

        holder.setText(R.id.item_company_name, item.vendername + "")
        holder.setText(R.id.item_create_date, item.createDate + "")
        // The vehicle count is shown with 辆 appended, so a totalVehicle of 3 appears as 3辆.
        holder.setText( R.id.item_car_num, item.totalVehicle + "辆")
        holder.setText( R.id.item_unloading_time, item.appointmentdate + "")
        holder.setText(R.id.item_sulfur_type, item.mineralname + "")
        // Both buttons are hidden and fuhao shown first so a recycled row starts as a plain one.
        // Only status "2" changes them.
        holder.setGone(R.id.check_yundan,true)
        holder.setGone(R.id.bt_zhuangche,true)
        holder.setGone(R.id.fuhao,false)
        // Statuses other than "1", "2" and "5" show the empty icon.
        when (item.status) {
            "1" -> GlideUtils.loadId(context, R.mipmap.icon_to_sure, holder.getView<ImageView>(R.id.img_order_status),R.mipmap.icon_empty)
            "5" -> GlideUtils.loadId(context, R.mipmap.icon_refuse, holder.getView<ImageView>(R.id.img_order_status),R.mipmap.icon_empty)
            "2" -> {
                // Status "2" swaps fuhao for the check_yundan button. bt_zhuangche appears only
                // when isZhuangche is "1"; otherwise it stays hidden from the reset above.
                GlideUtils.loadId(context, R.mipmap.icon_agree, holder.getView<ImageView>(R.id.img_order_status),R.mipmap.icon_empty)
                holder.setGone(R.id.fuhao,true)
                holder.setVisible(R.id.check_yundan,true)
                if (item.isZhuangche=="1"){
                    holder.setVisible(R.id.bt_zhuangche,true)
                }
            }
            else -> GlideUtils.loadId(context, R.mipmap.icon_empty, holder.getView<ImageView>(R.id.img_order_status))
        }
    }
}
