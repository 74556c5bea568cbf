/*
 * Response envelope holding the list of common questions that replaces the top list.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

data class Top5Question(
    var code: String = "",
    var msg: String = "",
    var data: MutableList<TopQuestionData> = mutableListOf()
)
