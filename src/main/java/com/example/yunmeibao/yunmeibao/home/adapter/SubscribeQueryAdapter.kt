/*
 * Binds one subscription record to each row of the item_subscribe_query layout, setting nine
 * TextViews. The train number is shown with a 车号 prefix. Every other field goes through
 * TextsUtils.formatString1 before it is displayed.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.basecode.weight.TimeUtil
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.Subscribe
import com.example.yunmeibao.yunmeibao.utils.TextsUtils

class SubscribeQueryAdapter() : BaseQuickAdapter<Subscribe, BaseViewHolder>(R.layout.item_subscribe_query),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Subscribe) {

        holder.getView<TextView>(R.id.tv_trailerNum).setText("车号："+item.trainNum)
        // The type, category, dates, people and location all share the same formatString1 step.
        // Any change to how missing values look belongs in that helper, not here.
        holder.getView<TextView>(R.id.tv_trailerType).setText(TextsUtils.formatString1(item.trainType))
        holder.getView<TextView>(R.id.tv_category).setText(TextsUtils.formatString1(item.category))
        holder.getView<TextView>(R.id.tv_createDate).setText(TextsUtils.formatString1(item.createDate))
        holder.getView<TextView>(R.id.tv_deliveryPerson).setText(TextsUtils.formatString1(item.deliveryPerson))
        holder.getView<TextView>(R.id.tv_consignee).setText(TextsUtils.formatString1(item.consignee))
        // estimatedTime is first converted by TimeUtil.formatTime using the patterns yyyy年M月d日H时m分
        // and yyyy-MM-dd HH:mm:ss. The result then passes through formatString1 like the other
        // fields.
        holder.getView<TextView>(R.id.tv_estimatedTime).setText(TextsUtils.formatString1(TimeUtil.formatTime(item.estimatedTime, "yyyy年M月d日H时m分", "yyyy-MM-dd HH:mm:ss")))
        holder.getView<TextView>(R.id.tv_updateDate).setText(TextsUtils.formatString1(item.updateDate))
        holder.getView<TextView>(R.id.tv_currentLocation).setText(TextsUtils.formatString1(item.currentLocation))


    }
}
