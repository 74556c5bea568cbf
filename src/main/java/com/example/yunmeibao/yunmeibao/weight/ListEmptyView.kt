/*
 * Builds its two children in code, with no layout file: a vertical LinearLayout holding an image
 * with a grey 14sp text below it. setImg and setText fill them.
 */
package com.example.yunmeibao.yunmeibao.weight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * A list's empty view: an image above a text.
 */
class ListEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        // Sets its own params to fill the parent. A parent that adds this view with other params
        // replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Leaves a 10dp gap between the image and the text, converted to pixels.
        textParams.topMargin = SizeUtils.dp2px(10f)
        // As a Kotlin literal, 0xFF999999 is a Long beyond the Int range, so toInt() is needed.
        // The conversion keeps the ARGB bits, giving an opaque grey.
        textView.setTextColor(0xFF999999.toInt())
        textView.textSize = 14f
        addView(textView, textParams)
    }

    fun setImg(resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setText(text: String?) {
        textView.text = text
    }
}
