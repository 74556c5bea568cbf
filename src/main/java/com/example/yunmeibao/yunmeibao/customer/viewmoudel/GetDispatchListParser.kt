package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListModel
import rxhttp.wrapper.parse.SimpleParser

/*
* 获取运单列表
* 解析器
* */
class GetDispatchListParser : SimpleParser<DispatchListModel>()
