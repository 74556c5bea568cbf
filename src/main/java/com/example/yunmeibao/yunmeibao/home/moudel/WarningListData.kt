package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * One vehicle warning; status empty or "0" not submitted, "1" submitted. resaon is the written
 * reason.
 */
data class WarningListData(
    var platenum: String = "",
    var createDate: String = "",
    var mines: String = "",
    var appointmentdate: String = "",
    var commandmsg: String = "",
    var venderid: String = "",
    var status: String = "",
    var resaon: String = ""
)
