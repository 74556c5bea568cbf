/*
 * Wraps a code, a message and a list of strings as read-only properties.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

data class OwnerTopMoudel(val code:String,val data:List<String>,val msg:String)
