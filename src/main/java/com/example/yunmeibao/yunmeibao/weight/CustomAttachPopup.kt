/*
 * Shows an XPopup attached popup that inflates item_selected, caps its height at 400, and closes
 * when its title view is tapped.
 */
package com.example.yunmeibao.yunmeibao.weight

import android.content.Context
import android.widget.TextView
import com.example.yunmeibao.yunmeibao.R
import com.lxj.xpopup.core.AttachPopupView

class CustomAttachPopup constructor(context:Context) : AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.item_selected
    }

    override fun getMaxHeight(): Int {
        return 400
    }

    override fun initPopupContent() {
        // Tapping the title only dismisses the popup; nothing is passed back to the caller.
        findViewById<TextView>(R.id.tv_new_title).setOnClickListener {
            dismiss()
        }
    }
}
