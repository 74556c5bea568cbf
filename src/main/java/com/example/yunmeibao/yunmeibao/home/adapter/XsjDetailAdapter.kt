/*
 * Binds a group row that shows a share name and mobile, with a nested vertical list of that
 * group's dispatch entries drawn by XsjDetailSonAdapter.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListGroupData

class XsjDetailAdapter : BaseQuickAdapter<DispatchListGroupData, BaseViewHolder>(R.layout.item_xsjdetail),LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DispatchListGroupData) {
        holder.setText(R.id.price,item.shareName+"  "+item.shareMobile)

        // The lazy value is read straight away below, so every bind builds a fresh child adapter
        // and layout manager instead of reusing the ones already on the recycled holder.
        val sonAdapter: Lazy<XsjDetailSonAdapter> = lazy { XsjDetailSonAdapter() }

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = sonAdapter.value
        sonAdapter.value.setNewInstance(item.list)


    }
}
