/*
 * One common question; its title is the only field stored and shown.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

data class TopQuestionData(
    var title: String = ""
)
