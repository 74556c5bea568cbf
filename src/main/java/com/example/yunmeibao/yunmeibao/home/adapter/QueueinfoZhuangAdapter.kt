/*
 * Binds one queue entry to each row of a RecyclerView list, using the item_queue_info_zhuang
 * layout. BaseQuickAdapter calls convert whenever a row is shown, including when a scrolled-off
 * row is reused for another entry. convert fills four text fields from the item, then chooses a
 * status image from queuestatus. Implementing LoadMoreModule enables the library's load-more
 * support, so the host can page in more entries.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.QueueinfoZhuang
import com.example.yunmeibao.yunmeibao.utils.GlideUtils

class QueueinfoZhuangAdapter() : BaseQuickAdapter<QueueinfoZhuang, BaseViewHolder>(R.layout.item_queue_info_zhuang),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QueueinfoZhuang) {

        holder.setText(R.id.tv_trainNum, item.platenum)
        // The type and nums values are joined with no separator, so they appear as one string.
        holder.setText(R.id.sulfur, item.type + item.nums)
        holder.setText(R.id.driver_ifo, item.drivername + " " + item.mobile)
        holder.setText(R.id.create_date, item.create_date)

        // Only the codes "0" to "5" load an image here, and the code-to-image mapping is not in
        // numeric order; for example, "3" uses status_queue_8.
        when (item.queuestatus) {
            "0" ->{
                GlideUtils.loadId(context, R.mipmap.status_queue_0, holder.getView(R.id.img_status_queue))
            }
            "1" -> {
                GlideUtils.loadId(context, R.mipmap.status_queue_1, holder.getView(R.id.img_status_queue))
            }
            "2" -> {
                GlideUtils.loadId(context, R.mipmap.status_queue_2, holder.getView(R.id.img_status_queue))
            }
            "3" -> {
                GlideUtils.loadId(context, R.mipmap.status_queue_8, holder.getView(R.id.img_status_queue))
            }
            "4" -> {
                GlideUtils.loadId(context, R.mipmap.status_queue_5, holder.getView(R.id.img_status_queue))
            }
            "5" -> {
                GlideUtils.loadId(context, R.mipmap.status_queue_6, holder.getView(R.id.img_status_queue))
            }
        }
    }
}
