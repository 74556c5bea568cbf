/*
 * Top-level response holding a code, a message and the AnswerNewData payload.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

data class AnswerNewModel(val code: String, val data: AnswerNewData, val msg: String)
