/*
 * Binds a route row from ZhinengData. The start text falls back from mineAddress to mineName, and
 * the end text falls back from venderAddress to venderName. The row then shows the update date,
 * the type and the freight with a 元 suffix, and only the first position shows tv_zhineng_first.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.ZhinengData

class ZhinengAdapter : BaseQuickAdapter<ZhinengData, BaseViewHolder>(R.layout.item_zhineng),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ZhinengData) {
        // This view is hidden on every bind so that a recycled holder that last showed position 0
        // does not keep it on another row.
        holder.setGone(R.id.tv_zhineng_first,true)
        holder.setText(R.id.tvc,item.mineName)
        if(StringUtils.isEmpty(item.mineAddress))
        {
            holder.setText(R.id.tvleft,item.mineName)
        }else
        {
            holder.setText(R.id.tvleft,item.mineAddress)
        }

        if(StringUtils.isEmpty(item.venderAddress))
        {
            holder.setText(R.id.enddown,item.venderName)
        }else
        {
            holder.setText(R.id.enddown,item.venderAddress)
        }

        holder.setText(R.id.price,item.updateDate)
        holder.setText(R.id.start,item.type)
        holder.setText(R.id.yunfei,item.freight+"元")
        // Only the first item shows this view
        if(holder.position == 0)
        {
            holder.setVisible(R.id.tv_zhineng_first,true)
        }

    }
}
