/*
 * Extension properties that give CustomerServiceActivity three click listeners. Each listener
 * sends a request through the activity's view model, with a callback that updates the screen.
 * Every read of a property creates a new listener object. The error callbacks are empty, so a
 * failed request leaves the screen unchanged.
 */
package com.example.yunmeibao.yunmeibao.customer.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.adapter.TopQuestionAdapter
import com.example.yunmeibao.yunmeibao.customer.moudel.Top5Question
import com.example.yunmeibao.yunmeibao.home.moudel.FeedbackModel
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.tencent.mmkv.MMKV

/**
 * Reloads the common questions into the top list.
 */
val CustomerServiceActivity.textMoreQuestionListener: View.OnClickListener
    get() = View.OnClickListener {
        // Sends an empty parameter map. On success the whole top list is replaced, and the cast
        // requires top_recycle to hold a TopQuestionAdapter.
        getViewModel().getFiveQuestionList(HashMap(), object : AndCallBackImp<Top5Question> {
            override fun onSuccess(data: Top5Question) {
                (findViewById<RecyclerView>(R.id.top_recycle).adapter as TopQuestionAdapter).setNewData(data.data)
            }

            override fun onError(data: Top5Question) {
            }
        })
    }

/**
 * Asks for the dedicated service as a preset question; the answer joins the answer list.
 */
val CustomerServiceActivity.textZhuanshuKefuListener: View.OnClickListener
    get() = View.OnClickListener {
        val map = HashMap<String, String>()
        map["title"] = "专属客服"
        getViewModel().sendChat(map, SendChatCallback(this))
    }

/**
 * Loads the user's feedback list and shows the reply's message.
 */
val CustomerServiceActivity.textFeedBackListener: View.OnClickListener
    get() = View.OnClickListener {
        val map = HashMap<String, String>()
        // Uses the stored user id, or an empty string when none was saved.
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        getViewModel().feedBackList(map, object : AndCallBackImp<FeedbackModel> {
            override fun onSuccess(data: FeedbackModel) {
                // Only the reply's message is shown; the list itself is not displayed here.
                Utils.ToastNewShort(data.msg)
            }

            override fun onError(data: FeedbackModel) {
            }
        })
    }
