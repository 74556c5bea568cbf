/*
 * Thin wrappers around Glide that each build one request from the given context and send a
 * drawable resource or a URL into an ImageView. The overloads that take a placeholder show it both
 * while the image loads and when the load fails. The round and circle variants add a transform
 * before the target is set.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideUtils {

    fun loadId(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }

    fun loadId(context: Context, resId: Int, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(resId).placeholder(placeholder).error(placeholder).into(imageView)
    }

    fun loadImg(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /**
     * radius is in dp.
     */
    fun loadRoundImg(context: Context, url: String?, radius: Int, imageView: ImageView, placeholder: Int) {
        // Centre-crop runs first, so the corners are cut from the image once it fills the view. A
        // radius of 8 rounds the corners by SizeUtils.dp2px(8f) pixels, which is 24 on a screen
        // with a density of 3.
        Glide.with(context).load(url)
            .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(radius.toFloat())))
            .placeholder(placeholder).error(placeholder)
            .into(imageView)
    }

    fun loadCircleImg(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(imageView)
    }
}
