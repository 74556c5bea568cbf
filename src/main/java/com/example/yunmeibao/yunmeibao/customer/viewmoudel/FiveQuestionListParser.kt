package com.example.yunmeibao.yunmeibao.customer.viewmoudel

import com.example.yunmeibao.yunmeibao.customer.moudel.Top5Question
import rxhttp.wrapper.parse.SimpleParser

/*
* 获取常见问题列表
* 解析器
* */
class FiveQuestionListParser : SimpleParser<Top5Question>()
