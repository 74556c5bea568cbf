/*
 * Binds one dispatch entry: the plate number, the amount with a 元 suffix, the driver's name and
 * mobile, and a status label whose text and color depend on item.status. The price is struck
 * through only for status "2". For that reason the flag is cleared on every bind before the status
 * switch can set it again.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.DispatchList1Data

class XsjDetailSonAdapter : BaseQuickAdapter<DispatchList1Data, BaseViewHolder>(R.layout.item_xsjdetailson),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DispatchList1Data) {
        holder.setText(R.id.platenum,item.platenum)
        holder.setText(R.id.price,item.money+"元")
        holder.setText(R.id.driver,item.driverName+" "+item.driverMobile)
        // A reused row may still be struck through, so that is cleared first.
        holder.getView<TextView>(R.id.price).paintFlags =
            holder.getView<TextView>(R.id.price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // Only "0", "1" and "2" are matched, and for any other value the status view keeps the
        // text and color it already had. For example, status "2" sets the third label and leaves
        // the price struck through, while "1" leaves the price plain.
        when(item.status){
            "0"->{
                holder.setText(R.id.status,"指派成功")
                holder.setTextColor(R.id.status,Color.parseColor("#0C8EFF"))
            }
            "1"->{
                holder.setText(R.id.status,"赏金到账")
                holder.setTextColor(R.id.status,Color.parseColor("#237300"))
            }
            "2"->{
                holder.setText(R.id.status,"运单失效")
                holder.setTextColor(R.id.status,Color.parseColor("#FF002A"))
                // Strike-through is added to the price text's other paint flags.
                holder.getView<TextView>(R.id.price).paintFlags =
                    holder.getView<TextView>(R.id.price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }


    }
}
