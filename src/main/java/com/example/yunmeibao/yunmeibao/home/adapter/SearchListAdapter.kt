/*
 * Fills each search result row of the item_searchlist layout with the plate number, creation date,
 * start date and end date. Each field is copied straight into its TextView.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.SearchListData

class SearchListAdapter() : BaseQuickAdapter<SearchListData, BaseViewHolder>(R.layout.item_searchlist),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SearchListData) {

        // No prefix or formatting is added, so the dates appear exactly as the data holds them.
        holder.setText(R.id.tv_search_platenum, item.platenum)
        holder.setText(R.id.tv_createDate, item.createDate)
        holder.setText(R.id.tv_startDate, item.startDate)
        holder.setText(R.id.tv_endDate, item.endDate)
    }
}
