package com.example.yunmeibao.yunmeibao.comm.activity

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.yunmeibao.yunmeibao.utils.Utils

/**
 * 《云到用户协议》 as a link: its text and background colours follow whether [textView] is pressed,
 * and a tap opens the agreement page.
 */
open class UserAgreementSpan(
    private val context: Context,
    private val textView: TextView,
    linkView: TextView,
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val normalBgColor: Int,
    private val pressedBgColor: Int
) : ClickableSpan() {

    init {
        // The pressed background replaces the system's link highlight.
        linkView.highlightColor = Color.TRANSPARENT
    }

    override fun onClick(widget: View) {
        Utils.goWeb(
            "/UI/WebYinsiActivity", 2, "云到用户协议",
            "http://portal.example//file/laodi/yonghuxieyi.html"
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        val pressed = textView.isPressed
        ds.color = ContextCompat.getColor(context, if (pressed) pressedTextColor else normalTextColor)
        ds.bgColor = ContextCompat.getColor(context, if (pressed) pressedBgColor else normalBgColor)
        ds.isUnderlineText = false
    }
}
