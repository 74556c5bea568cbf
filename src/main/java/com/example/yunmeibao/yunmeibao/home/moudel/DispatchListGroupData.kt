/*
 * Pairs a share mobile and name with a mutable DispatchList1Data list.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import java.io.Serializable

data class DispatchListGroupData(val shareMobile:String,val shareName:String,val list: MutableList<DispatchList1Data>) : Serializable
