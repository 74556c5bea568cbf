/*
 * Inflates its layout into itself and keeps the four child views. Callers then set the title and
 * opt in to each part. setOnBack wires the arrow. The right image and the right text each become
 * visible only when their setter runs, and their click listeners are set separately.
 */
package com.example.yunmeibao.yunmeibao.weight

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R

/**
 * Title bar: back arrow, centred title, and an optional right image or right text.
 */
class BaseTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val ivBack: ImageView
    private val tvTitle: TextView
    private val ivRight: ImageView
    private val tvRight: TextView

    init {
        // attachToRoot true places the layout's views directly under this RelativeLayout. The
        // findViewById calls below depend on this inflation having happened first.
        LayoutInflater.from(context).inflate(R.layout.layout_base_title, this, true)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivRight = findViewById(R.id.iv_right)
        tvRight = findViewById(R.id.tv_right)
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * The back arrow finishes the host activity.
     */
    fun setOnBack() {
        // The arrow does nothing until this is called. The click casts the context to Activity, so
        // a title built on any other kind of context throws ClassCastException when the arrow is
        // clicked.
        ivBack.setOnClickListener { (context as Activity).finish() }
    }

    fun setRightImg(resId: Int) {
        ivRight.setImageResource(resId)
        // Setting the image also makes it visible.
        ivRight.visibility = View.VISIBLE
    }

    fun setImgOnClickListener(listener: View.OnClickListener) {
        ivRight.setOnClickListener(listener)
    }

    fun setRightText(text: String?) {
        tvRight.text = text
        // Setting the text also makes it visible.
        tvRight.visibility = View.VISIBLE
    }

    fun setRightOnClickListener(listener: View.OnClickListener) {
        tvRight.setOnClickListener(listener)
    }
}
