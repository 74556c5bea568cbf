/*
 * Holds one dispatch record in which every field, dates and money included, is a String. It is
 * Serializable, so it can be written with Java serialization, for example into an Intent extra.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

data class DispatchList1Data(
    val id: String,
    val shareUserId: String,
    val userId: String,
    val sourceOfGoodsId : String,
    val waybillId : String,
    val status: String,
    val money: String,
    val createDate: String,
    val updateDate : String,
    val platenum: String,
    val unloadDate: String,
    val driverName: String,
    val driverMobile: String
) : Serializable
