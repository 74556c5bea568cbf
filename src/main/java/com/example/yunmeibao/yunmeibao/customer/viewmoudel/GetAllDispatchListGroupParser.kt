package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.home.moudel.DispatchListGroupModel
import rxhttp.wrapper.parse.SimpleParser

/*
* 获取所有分组的运单数据
* 解析器
* */
class GetAllDispatchListGroupParser : SimpleParser<DispatchListGroupModel>()
