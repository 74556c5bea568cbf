/*
 * Response wrapper: code and msg strings around a DispatchListGroupData list.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class DispatchListGroupModel(var code: String, val data: List<DispatchListGroupData>, var msg: String)
