/*
 * A link span that keeps the parent's pressed-state drawing and changes only what a tap opens.
 */
package com.example.yunmeibao.yunmeibao.comm.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.utils.Utils

/** 《隐私政策》 as a link, drawn like [UserAgreementSpan]; a tap opens the privacy policy page. */
class PrivacySpan(
    context: Context,
    textView: TextView,
    linkView: TextView,
    normalTextColor: Int,
    pressedTextColor: Int,
    normalBgColor: Int,
    pressedBgColor: Int
) : UserAgreementSpan(context, textView, linkView, normalTextColor, pressedTextColor, normalBgColor, pressedBgColor) {

    /**
     * Opens the same web screen as the user agreement, but with type 1 and the privacy policy's
     * title and address.
     */
    override fun onClick(widget: View) {
        Utils.goWeb(
            "/UI/WebYinsiActivity", 1, "隐私政策",
            "http://portal.example//file/laodi/yinsi.html"
        )
    }
}
