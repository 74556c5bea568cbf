package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerModel
import rxhttp.wrapper.parse.SimpleParser

/*
* 发送信息
* 解析器
* */
class SendChatParser : SimpleParser<AnswerModel>()
