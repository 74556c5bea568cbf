/*
 * Carries three non-null string values that QuickInMoudel wraps as its data payload.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class QuickInData(
    val quickInFlag :String,
    val quickInQueuePerson :String,
    val commonQueuePerson :String
)
