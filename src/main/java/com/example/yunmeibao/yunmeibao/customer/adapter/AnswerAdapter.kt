/*
 * List adapter that binds each AnswerData into item_answer; SendChatCallback appends rows to it.
 */
package com.example.yunmeibao.yunmeibao.customer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerData

/**
 * A question and its answer below it.
 */
class AnswerAdapter : BaseQuickAdapter<AnswerData, BaseViewHolder>(R.layout.item_answer) {
    /**
     * Only the question and the answer are shown; type, id and createDate are not bound.
     */
    override fun convert(holder: BaseViewHolder, item: AnswerData) {
        holder.setText(R.id.text_self_question, item.question)
        holder.setText(R.id.text_answer, item.answer)
    }
}
