/*
 * Holds one answer's text together with its format and session_id strings.
 */
package com.example.yunmeibao.yunmeibao.customer.moudel

class AnswerNewsonData(val format: String, val session_id: String, val text: String)
