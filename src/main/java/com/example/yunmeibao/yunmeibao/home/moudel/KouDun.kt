/*
 * Holds one record as seventeen read-only String properties with no logic; the data class derives
 * equality, hashing, copy and toString from all of them.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

/**
 * Tons and the dates stay non-null text, so callers must parse them.
 */
data class KouDun(val id:String,
                  val createBy:String,
                  val createDate:String,
                  val updateBy:String,
                  val updateDate:String,
                  val remarks:String,
                  val delFlag:String,
                  val platenum:String,
                  val item:String,
                  val reason:String,
                  val details:String,
                  val tons:String,
                  val userId:String,
                  val appointmentNum:String,
                  val venderId:String,
                  val fileLink:String,
                  val fileType:String)
