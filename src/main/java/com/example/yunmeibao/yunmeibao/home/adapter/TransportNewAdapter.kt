/*
 * Binds one transport record per row exactly as TransportAdapter does, field for field, but
 * inflates the item_transport_new layout. Any change to the binding likely needs to be made in
 * both adapters.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.TransportData

class TransportNewAdapter() : BaseQuickAdapter<TransportData, BaseViewHolder>(R.layout.item_transport_new), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TransportData) {

        holder.setText(R.id.tv_trainNum, item.venderName)
        holder.setText(R.id.tv_publishDate, item.createDate)
        holder.setText(R.id.tv_name, item.goodsName)
        // The range is the start and end dates joined by 至, so start "X" and end "Y" show as X至Y.
        holder.setText(R.id.tv_date, item.startDate+"至"+item.endDate)
        holder.setText(R.id.tv_company, item.companyName)
        // The commissioning vendor and the unloading address show "--" when StringUtils.isEmpty
        // reports them empty.
        if (StringUtils.isEmpty(item.commisionVenderName))
            holder.setText(R.id.tv_commisionVender, "--")
        else
            holder.setText(R.id.tv_commisionVender, item.commisionVenderName)
        if (StringUtils.isEmpty(item.unloadingAddress))
            holder.setText(R.id.tv_address, "--")
        else
            holder.setText(R.id.tv_address, item.unloadingAddress)


    }
}
