/*
 * Holds one queue's details as an immutable, Serializable value: supplier and mine, receiving
 * point, vehicle position, queue numbers and estimated wait.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

/**
 * Every field except the Int vehicle count and the Boolean incoming flag is a String, so numbers
 * and coordinates stay unparsed.
 */
data class QueueDetailXHData(
    val divernumber: String,
    val incoming: Boolean,
    val createDate: String,
    val appointmentDate: String,//排队日期
    val venderid: String,//供应商id
    val venderName: String,//供应商名字
    val mines: String,//供应商所在矿山
    val receiveCoordinate: String,//坐标
    val receiveAddress: String,//位置
    val vehicleCoordinateX: String,
    val vehicleCoordinateY: String,
    val appointmentnum: String,//预约排号
    val queuedVehiclesCount: Int,//排队车辆数目
    val currentAppointmentnum: String,//当前排队号码
    val queueFrontPerson: String,//前方排队人数
    val mayMinut: String//预计等待时间
): Serializable
