/*
 * Carries the output payload, an AnswerNewsonData, inside AnswerNewModel's data field.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

class AnswerNewData(val output: AnswerNewsonData)
