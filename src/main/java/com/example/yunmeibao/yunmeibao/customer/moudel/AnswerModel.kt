/*
 * Response envelope whose data is the single AnswerData that SendChatCallback adds to the answer
 * list.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

data class AnswerModel(
    var code: String = "",
    var msg: String = "",
    var data: AnswerData = AnswerData()
)
