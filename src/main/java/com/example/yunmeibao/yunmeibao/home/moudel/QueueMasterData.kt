/*
 * Carries a driver's route state as an immutable Serializable value: target and current
 * coordinates, remaining distance, estimated arrival, plate and product.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

data  class QueueMasterData(
    val queue: String,
    val estimateArriveTime: String,//预计到达时间
    val remainDistance: String,//剩余距离
    val lat: String,
    val lng: String,//目标经度
    val currentLat: String,//当前纬度
    val currentLng: String,//当前经度
    val id: String,//司机的id
    val platenum: String,
    val product: String
):Serializable
