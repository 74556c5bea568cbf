package com.example.yunmeibao.yunmeibao.customer.moudel

/**
 * One answer row: the answer, the question it answers and its type ("1" read aloud, "2" a web
 * address).
 */
data class AnswerData(
    var answer: String = "",
    var id: String = "",
    var question: String = "",
    var type: String = "",
    var createDate: String = ""
)
