/*
 * Shows each safety-class entry as its content text with a small icon drawn inline at the start,
 * followed by its creation date. convert puts two spaces in front of the content. A
 * CenterAlignImageSpan then covers the first space, so the icon takes its place and one space
 * stays between the icon and the text.
 */
package com.example.yunmeibao.yunmeibao.home.adapter

import android.text.SpannableString
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.moudel.SafeListData
import com.example.yunmeibao.yunmeibao.weight.CenterAlignImageSpan

import org.xclcharts.common.DensityUtil

class SafeClassAdapter() : BaseQuickAdapter<SafeListData, BaseViewHolder>(R.layout.item_safeclass),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SafeListData) {

        // 图片加文字
        val mActivityName = "  " + item.content
        val spannableString = SpannableString(mActivityName)
        val d = context.resources.getDrawable(R.mipmap.icon_danxuan) //资源文件
        // The sizes are converted from dp with DensityUtil, so the icon is 33 by 16 dp on any
        // screen density.
        d.setBounds(
            0,
            0,
            DensityUtil.dip2px(context, 33f),
            DensityUtil.dip2px(context, 16f)
        ) //设置图片宽高
        val span = CenterAlignImageSpan(d)//图片居中
        // The span covers index 0 to 1, which is only the first of the two leading spaces.
        spannableString.setSpan(span, 0, 1, 1)

        holder.getView<TextView>(R.id.questionContent_tv).setText(spannableString)

        holder.setText(R.id.tv_createDate, "创建时间：" + item.createDate )
    }

}
