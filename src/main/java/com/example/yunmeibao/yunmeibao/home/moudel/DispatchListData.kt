/*
 * Holds one dispatch record as thirteen non-null String fields, money, dates and status included;
 * Serializable lets a record be passed whole.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

data class DispatchListData (
    val id: String,
    val shareUserId: String,
    val userId: String,
    val sourceOfGoodsId: String,
    val waybillId: String,
    val status: String,
    val money: String,
    val createDate: String,
    val updateDate: String,
    val platenum: String,
    val unloadDate: String,
    val driverName: String,
    val driverMobile: String


) : Serializable
