// Stand-in for XPopup's AttachPopupView: shows the subclass's layout in a dialog, at most getMaxHeight() tall.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

abstract class AttachPopupView(context: Context) : FrameLayout(context) {
    private val dialog = Dialog(context)

    protected abstract fun getImplLayoutId(): Int

    /** 0 means no limit. */
    protected open fun getMaxHeight(): Int = 0

    protected open fun initPopupContent() {}

    /**
     * Unlike XPopup, which places an attach popup beside its anchor view, this stub just shows the
     * content in a plain Dialog.
     */
    fun show() {
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            initPopupContent()
            dialog.setContentView(this)
        }
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = getMaxHeight()
        val size = MeasureSpec.getSize(heightMeasureSpec)
        val limited = if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max)) {
            MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, limited)
    }
}
