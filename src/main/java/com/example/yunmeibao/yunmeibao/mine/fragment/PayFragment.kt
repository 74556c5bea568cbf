/*
 * Shows a payment dialog built in code, with a title, the amount, the balance, a hint and a
 * PayPwdView. setViewAndShow packs the texts into arguments and shows the dialog. onCreateView
 * reads the texts back and passes the stored callback to the password view, which calls it when
 * its text reaches six characters. The callback must therefore be set before the view is created.
 */
package com.example.yunmeibao.yunmeibao.mine.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 支付密码弹窗：显示支付内容，输满六位密码后交给 setPaySuccessCallBack 设置的回调。
 */
class PayFragment : DialogFragment() {

    /**
     * The callback is kept only in this field, not in arguments. onCreateView copies it into
     * PayPwdView once, so calling setPaySuccessCallBack later does not reach a view that already
     * exists.
     */
    private var paySuccessCallBack: PayPwdView.InputCallBack? = null

    fun setPaySuccessCallBack(callBack: PayPwdView.InputCallBack) {
        paySuccessCallBack = callBack
    }

    /**
     * money: 实付金额；moneyEnable: 账户余额。
     */
    fun setViewAndShow(
        manager: FragmentManager,
        tag: String,
        money: String,
        moneyEnable: String,
        title: String,
        hint: String
    ) {
        // The texts go into arguments rather than fields, so a recreated dialog can rebuild them.
        // For example, money "12.50" gives "实付款：¥ 12.50".
        val bundle = Bundle()
        bundle.putString(EXTRA_TITLE, title)
        bundle.putString(EXTRA_CONTENT, "实付款：¥ $money")
        bundle.putString(EXTRA_BALANCE, "账户余额：¥ $moneyEnable")
        bundle.putString(EXTRA_HINT, hint)
        arguments = bundle
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = dp(16)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val args = arguments
        // The title falls back to "支付" when the arguments or the title are missing, while each of
        // the other three lines is simply left out.
        layout.addView(text(args?.getString(EXTRA_TITLE) ?: "支付", 18f))
        for (key in arrayOf(EXTRA_CONTENT, EXTRA_BALANCE, EXTRA_HINT)) {
            args?.getString(key)?.let { layout.addView(text(it, 15f)) }
        }
        val pwdView = PayPwdView(context)
        pwdView.setInputCallBack(paySuccessCallBack)
        layout.addView(pwdView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Focus plus the always-visible soft input mode opens the keyboard together with the
        // dialog. dialog is null when this fragment is embedded instead of shown as a dialog, and
        // then the call is skipped.
        pwdView.requestFocus()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return layout
    }

    private fun text(content: String, sizeSp: Float): TextView {
        val textView = TextView(requireContext())
        textView.text = content
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        textView.gravity = Gravity.CENTER
        textView.setPadding(0, 0, 0, dp(12))
        return textView
    }

    /**
     * The result is rounded down; for example, 16 at density 1.5 gives 24 px and 12 gives 18 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        const val EXTRA_CONTENT = "extra_content"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_BALANCE = "extra_balance"
        private const val EXTRA_HINT = "extra_hint"
    }
}
