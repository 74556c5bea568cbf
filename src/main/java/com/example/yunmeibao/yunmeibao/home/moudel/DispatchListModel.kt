/*
 * Response wrapper: code and msg strings around a DispatchListData list.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class DispatchListModel(var code:String,val data:List<DispatchListData>,var msg:String)
