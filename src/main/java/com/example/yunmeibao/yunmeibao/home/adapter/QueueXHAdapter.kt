package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.QueueDetailXHData

/**
 * One queue entry of the driver: plate, vender and mine, queue date, own and current number,
 * cars ahead and the expected wait.
 */
class QueueXHAdapter : BaseQuickAdapter<QueueDetailXHData, BaseViewHolder>(R.layout.item_queue_xh), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QueueDetailXHData) {
        holder.setText(R.id.tv_queue_platenum, item.divernumber)
        holder.setText(R.id.tv_queue_vender, item.venderName + "  " + item.mines)
        holder.setText(R.id.tv_queue_date, "排队日期：" + item.appointmentDate)
        holder.setText(R.id.tv_queue_num, "我的排号：" + item.appointmentnum)
        holder.setText(R.id.tv_queue_current, "当前叫号：" + item.currentAppointmentnum)
        holder.setText(R.id.tv_queue_front, "前方排队：" + item.queueFrontPerson + "车")
        holder.setText(R.id.tv_queue_wait, "预计等待：" + item.mayMinut + "分钟")
    }
}
