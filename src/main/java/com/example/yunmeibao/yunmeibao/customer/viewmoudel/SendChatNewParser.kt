package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerNewModel
import rxhttp.wrapper.parse.SimpleParser

/*
* 发送消息
* 解析器
* */
class SendChatNewParser : SimpleParser<AnswerNewModel>()
