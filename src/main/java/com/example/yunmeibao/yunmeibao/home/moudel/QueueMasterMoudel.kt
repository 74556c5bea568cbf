/*
 * A response envelope that wraps one QueueMasterData with a code and a message; none of its fields
 * is nullable.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

data class QueueMasterMoudel(
    val code: String,
    val `data`: QueueMasterData,
    val msg: String
):Serializable
