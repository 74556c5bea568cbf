package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.home.moudel.AppointmentCarMoudel
import rxhttp.wrapper.parse.SimpleParser

/*
* 获取车辆关联列表
* 解析器
* */
class LoadCarListParser : SimpleParser<AppointmentCarMoudel>()
