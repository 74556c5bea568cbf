package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.home.moudel.FeedbackModel
import rxhttp.wrapper.parse.SimpleParser

/*
* 获取建议列表
* 解析器
* */
class FeedBackListParser : SimpleParser<FeedbackModel>()
