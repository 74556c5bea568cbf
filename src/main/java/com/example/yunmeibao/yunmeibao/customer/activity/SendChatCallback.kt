package com.example.yunmeibao.yunmeibao.customer.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.adapter.AnswerAdapter
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerModel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp

/**
 * Adds the answer to a preset question, with that question, to the screen's answer list.
 */
class SendChatCallback(private val activity: CustomerServiceActivity) : AndCallBackImp<AnswerModel> {
    override fun onSuccess(data: AnswerModel) {
        (activity.findViewById<RecyclerView>(R.id.answer_recycle).adapter as AnswerAdapter).addData(data.data)
    }

    override fun onError(data: AnswerModel) {
    }
}
