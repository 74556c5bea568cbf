/*
 * One search record: the plate, with creation, start and end date strings.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class SearchListData(
    var platenum: String = "",
    var createDate: String = "",
    var startDate: String = "",
    var endDate: String = ""
)
