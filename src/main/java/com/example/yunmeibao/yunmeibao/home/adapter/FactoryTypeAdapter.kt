/*
 * Lists factory type names as plain strings, each bound to the one text view of an
 * item_factory_type row.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R

/**
 * The factory types, one name a cell.
 */
class FactoryTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_factory_type) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_factory_type_name, item)
    }
}
