// Stand-in for XPopup's builder: a confirm popup as a plain AlertDialog with rounded corners.
package com.lxj.xpopup

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object XPopup {
    class Builder(private val context: Context) {
        private var borderRadius = 0f
        private var dismissOnTouchOutside = true

        /** Corner radius in dp. */
        fun borderRadius(radius: Float): Builder {
            borderRadius = radius
            return this
        }

        fun dismissOnTouchOutside(dismiss: Boolean): Builder {
            dismissOnTouchOutside = dismiss
            return this
        }

        /** A null button text leaves that button's default ("取消"/"确定"); isHideCancel drops the cancel button. */
        fun asConfirm(
            title: CharSequence?,
            content: CharSequence?,
            cancelBtnText: CharSequence?,
            confirmBtnText: CharSequence?,
            confirmListener: (() -> Unit)?,
            cancelListener: (() -> Unit)?,
            isHideCancel: Boolean
        ): AlertDialog {
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmBtnText ?: "确定") { _, _ -> confirmListener?.invoke() }
            if (!isHideCancel) {
                builder.setNegativeButton(cancelBtnText ?: "取消") { _, _ -> cancelListener?.invoke() }
            }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
            // The white rounded drawable replaces the dialog window's background; the radius goes
            // from dp to px, so 15 on a density 3.0 screen gives 45 px.
            dialog.window?.setBackgroundDrawable(GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = borderRadius * context.resources.displayMetrics.density
            })
            return dialog
        }
    }
}
