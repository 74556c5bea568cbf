/*
 * Wraps a response: a string status code, a message and a QuickInData payload.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QuickInMoudel(
    val code :String,
    val msg :String,
    val data :QuickInData
)
