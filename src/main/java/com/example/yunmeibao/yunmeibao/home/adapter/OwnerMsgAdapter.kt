/*
 * Binds plain message strings into item_owner_msg rows, one text view per row, with no click
 * handling or formatting of its own.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R

/**
 * The owner's top messages, one text a row.
 */
class OwnerMsgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_owner_msg) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_owner_msg, item)
    }
}
