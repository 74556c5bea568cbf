/*
 * List adapter for the common questions, refilled as a whole by the more-questions listener
 * through setNewData.
 */
package com.example.yunmeibao.yunmeibao.customer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.moudel.TopQuestionData

/**
 * The common questions, one title a row.
 */
class TopQuestionAdapter : BaseQuickAdapter<TopQuestionData, BaseViewHolder>(R.layout.item_top_question) {
    /**
     * Only the title is bound, since a row carries no other field.
     */
    override fun convert(holder: BaseViewHolder, item: TopQuestionData) {
        holder.setText(R.id.tv_top_question, item.title)
    }
}
