/*
 * One safety notice row: its text content and its creation date string.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class SafeListData(
    var content: String = "",
    var createDate: String = ""
)
