/*
 * Binds one dispatch record to each row of the item_receivexsj layout. convert writes the plate
 * number, the creation date, the driver's name and phone, the amount and the unload date, most of
 * them with a Chinese label in front. It then resets the amount's strike-through and sets a status
 * label and color. For status "2" it puts the strike-through back.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListData

class ReceiveXsjAdapter() : BaseQuickAdapter<DispatchListData, BaseViewHolder>(R.layout.item_receivexsj),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DispatchListData) {

        holder.setText(R.id.tv_xsj_platenum, item.platenum)
        holder.setText(R.id.timeCount_tv, "时间：" + item.createDate)
        holder.setText(R.id.itemSjqueue_tv, "司机：" + item.driverName + " " + item.driverMobile)
        // The amount is shown with 元 appended, so a money value of "20" appears as 20元.
        holder.setText(R.id.deposit_tv, item.money + "元")
        holder.setText(R.id.unloadTime_tv, "卸货日期：" + item.unloadDate)

        // 复用的视图可能带有删除线，先清除
        holder.getView<TextView>(R.id.deposit_tv).paintFlags =
            holder.getView<TextView>(R.id.deposit_tv).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // Codes other than "0", "1" and "2" leave the status label text and color as they were,
        // which is either the layout's default or whatever the last item bound to this reused row
        // set.
        when (item.status) {
            "0" -> {
                holder.setText(R.id.itemReStatus_tv, "指派成功")
                holder.setTextColor(R.id.itemReStatus_tv, Color.parseColor("#0C8EFF"))
            }
            "1" -> {
                holder.setText(R.id.itemReStatus_tv, "赏金到账")
                holder.setTextColor(R.id.itemReStatus_tv, Color.parseColor("#237300"))
            }
            "2" -> {
                holder.setText(R.id.itemReStatus_tv, "运单失效")
                holder.setTextColor(R.id.itemReStatus_tv, Color.parseColor("#FF002A"))
                // Strike-through is added to the view's other paint flags.
                holder.getView<TextView>(R.id.deposit_tv).paintFlags =
                    holder.getView<TextView>(R.id.deposit_tv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }
}
