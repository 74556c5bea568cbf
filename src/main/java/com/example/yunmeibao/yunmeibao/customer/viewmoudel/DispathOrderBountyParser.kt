package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.comm.moudel.EmptyDataMoudel
import rxhttp.wrapper.parse.SimpleParser

/*
* dispathOrderBounty
* 解析器
* */
class DispathOrderBountyParser : SimpleParser<EmptyDataMoudel>()
