/*
 * Binds one vehicle report to each row of the item_report_record layout. The row shows the plate
 * number, emission standard, VIN and report time as text. Up to three optional pictures follow:
 * the vehicle licence, the vehicle list and an other image. A status icon comes last. Each picture
 * view is hidden first and shown again only when its address is usable, so the visible pictures
 * match the current item.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.ReportRecordContent
import com.example.yunmeibao.yunmeibao.utils.GlideUtils

class ReprotRecodeAdapter() : BaseQuickAdapter<ReportRecordContent, BaseViewHolder>(R.layout.item_report_record),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ReportRecordContent) {

        holder.setText(R.id.item_car_num, item.platenum +"")
        holder.setText(R.id.item_pai_fang_biao_zhun, "排放标准:" + item.emissionStandard)
        holder.setText(R.id.item_che_jia_hao, "车架号:" + item.vin)
        holder.setText(R.id.item_shang_bao_time, "上报时间:" + item.createDate)
        // Hiding the view before the check matters on reused rows. Without it, a report that has
        // no licence image would still show the picture from the previous item.
        holder.getView<ImageView>(R.id.img_one).setVisibility(View.GONE)
        // An address counts as usable only if StringUtils.isEmpty reports it non-empty and it is
        // not the literal text "null". That text would pass the first check on its own. Usable
        // images go through GlideUtils.loadRoundImg with 5 and icon_empty.
        if (!StringUtils.isEmpty(item.vehicleLicenceImage) && item.vehicleLicenceImage != "null") {
            holder.getView<ImageView>(R.id.img_one).setVisibility(View.VISIBLE)
            GlideUtils.loadRoundImg(context, item.vehicleLicenceImage, 5, holder.getView<ImageView>(R.id.img_one), R.mipmap.icon_empty)
        }
        holder.getView<ImageView>(R.id.img_two).setVisibility(View.GONE)
        // The vehicle list image follows the same hide, check and show steps.
        if (!StringUtils.isEmpty(item.vehicleListImage) && item.vehicleListImage != "null") {
            holder.getView<ImageView>(R.id.img_two).setVisibility(View.VISIBLE)
            GlideUtils.loadRoundImg(context, item.vehicleListImage, 5, holder.getView<ImageView>(R.id.img_two), R.mipmap.icon_empty)
        }
        holder.getView<ImageView>(R.id.img_thr).setVisibility(View.GONE)
        // The other image follows the same hide, check and show steps.
        if (!StringUtils.isEmpty(item.otherImage) && item.otherImage != "null") {
            holder.getView<ImageView>(R.id.img_thr).setVisibility(View.VISIBLE)
            GlideUtils.loadRoundImg(context, item.otherImage, 5, holder.getView<ImageView>(R.id.img_thr), R.mipmap.icon_empty)
        }
        // Status "0", "1" and "2" each load their own icon into img_order_status. Any other status
        // loads nothing here.
        when (item.status) {
            "0" -> GlideUtils.loadId(context, R.mipmap.icon_push_wait_agree, holder.getView<ImageView>(R.id.img_order_status))
            "1" -> GlideUtils.loadId(context, R.mipmap.icon_already_agree, holder.getView<ImageView>(R.id.img_order_status))
            "2" -> GlideUtils.loadId(context, R.mipmap.icon_push_refuse, holder.getView<ImageView>(R.id.img_order_status))
        }
    }
}
