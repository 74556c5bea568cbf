package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import rxhttp.wrapper.parse.SimpleParser

/*
* 判断当前有没有关联车辆
* 解析器
* */
class CheckHasPlateNumParser : SimpleParser<EmptyDataMoudel>()
