/*
 * Shows a full-screen splash page that, on first launch, asks the user to accept the terms in a
 * dialog and, on later launches, moves on to the main screen after a delay. initData reads a saved
 * preference flag. When the flag is empty, it builds the dialog and gives its text two tappable
 * title spans that open web pages. Accepting saves the flag before routing to the main screen, and
 * cancelling just closes the screen. When the flag is set, a Runnable posted on the handler routes
 * onward three seconds later, and onDestroy clears the handler so the jump is dropped if the
 * screen goes away first.
 */
package com.example.yunmeibao.yunmeibao.comm.activity

import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.utils.SharedPreferenceUtil
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.weight.CustomDialog
import com.gyf.immersionbar.ImmersionBar
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity

class WelcomeActivity : BaseNotActivity() {
    /**
     * Assigned only in the first-launch branch of initData; as a lateinit property, reading it
     * before that throws.
     */
    lateinit var userDialog: CustomDialog
    /**
     * Created while the activity is set up on the main thread, so the delayed Runnable also runs
     * there.
     */
    private val handler = Handler()
    override fun layoutResId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        removeAllBaseTopLayout()
        ImmersionBar.with(this).init()
        // Hides the status bar so the splash page covers the whole screen after ImmersionBar has
        // set up the window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onResume() {
        super.onResume()
        Log.i("TAG", "onResume")
    }

    override fun initData() {
        Log.i("TAG", "onResume")

        // An empty user_agreement_first value means the agreement was never accepted; btn_submit
        // stores "1" there, so after acceptance launches take the delayed branch instead.
        if (StringUtils.isEmpty(
                SharedPreferenceUtil.getInstance(this).getString("user_agreement_first", "")
            )
        ) {

            userDialog = CustomDialog(this, R.layout.dialog_user_agreement,
                intArrayOf(com.example.yunmeibao.basecode.R.id.tv_content, R.id.btn_submit,
                    com.example.yunmeibao.basecode.R.id.btn_cancel), 0, false, false,
                Gravity.CENTER)
            userDialog.show()

            userDialog.setOnDialogItemClickListener(object : CustomDialog.OnCustomDialogItemClickListener {
                override fun OnCustomDialogItemClick(dialog: CustomDialog, view: View) {
                    when (view.id) {
                        // Cancel closes the dialog and the screen without saving anything, so the
                        // dialog appears again on the next launch.
                        com.example.yunmeibao.basecode.R.id.btn_cancel -> {
                            userDialog.cancel()
                            finish()
                        }

                        R.id.btn_submit -> {
                            // The flag is saved before navigating so the next launch skips the
                            // dialog.
                            SharedPreferenceUtil.getInstance(this@WelcomeActivity)
                                .saveString("user_agreement_first", "1")
                            userDialog.cancel()
                            ARouter.getInstance().build("/UI/MainActivity").navigation()
                            this@WelcomeActivity.finish()
                        }
                    }
                }
            })
            // The cast assumes index 0 holds the tv_content view, the first id passed to the
            // dialog.
            val tvContent = userDialog.views[0] as TextView
            val spanText = SpannableStringBuilder()
            spanText.append(resources.getString(R.string.user_agreement))
            run {
                // The first 《 in the agreement text starts the user agreement title, and the span
                // runs from pos to pos + 8, so a 《 at index 10 makes characters 10 through 17
                // tappable.
                val pos = resources.getString(R.string.user_agreement).indexOf("《", 0,false)
                spanText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Utils.goWeb(
                            "/UI/WebYinsiActivity", 2, "云到用户协议",
                            "http://portal.example//file/laodi/yonghuxieyi.html"
                        )
                    }

                    // super applies the default link colour and underline; both are then replaced
                    // so the title shows in text_check without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.text_check)
                        ds.isUnderlineText = false
                    }
                }, pos, pos + 8, 0)
            }
            run {
                // The last 《 starts the privacy title, and its span is 6 characters long, so a 《
                // at index 30 covers characters 30 through 35; if the text holds a single 《, both
                // spans start at the same index.
                val pos = resources.getString(R.string.user_agreement).lastIndexOf("《")
                spanText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Utils.goWeb(
                            "/UI/WebYinsiActivity", 1, "隐私政策",
                            "http://portal.example//file/laodi/yinsi.html"
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.text_check)
                        ds.isUnderlineText = false
                    }
                }, pos, pos + 6, 0)
            }
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and
            // neither title would open its page.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.setText(spanText, TextView.BufferType.SPANNABLE)
        } else {

            // Runs 3000 ms after posting; both outcomes of the open_first check route to the main
            // screen and finish this one.
            handler.postDelayed(Runnable {
                val empty = StringUtils.isEmpty(
                    SharedPreferenceUtil.getInstance(this@WelcomeActivity).getString("open_first", "")
                )
                if (empty) {

                    ARouter.getInstance().build("/UI/MainActivity").navigation()
                    this@WelcomeActivity.finish()

                } else if (!empty)
                    {
                        ARouter.getInstance().build("/UI/MainActivity").navigation()
                        finish()
                    }
            }, 3000)

        }

    }


    /**
     * Builds a SpannableString with a span over every occurrence of each bracketed title in text.
     * Each loop searches from pos, marks a match, then moves pos one past the match start so
     * indexOf finds the next occurrence; indexOf returning -1 ends the loop. For 《隐私政策》和《隐私政策》 the
     * privacy loop marks indices 0 and 7.
     */
    private fun generateSp(tv: TextView, text: String): SpannableString {
        val spanText = SpannableString(text)
        var pos = 0
        /**《云到用户协议》**/
        val agreementTitle = "《云到用户协议》"
        pos = 0
        while (pos > -1) {
            pos = text.indexOf(agreementTitle, pos)
            if (pos > -1) {
                spanText.setSpan(
                    UserAgreementSpan(this, tv, tv, R.color.gray_text,
                        R.color.text_check, R.color.white,
                        R.color.white), pos, pos + agreementTitle.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                pos++
            }
        }

        /**《隐私政策》**/
        val privacyTitle = "《隐私政策》"
        pos = 0
        while (pos > -1) {
            pos = text.indexOf(privacyTitle, pos)
            if (pos > -1) {
                spanText.setSpan(
                    PrivacySpan(this, tv, tv,
                        R.color.gray_text, R.color.text_check,
                        R.color.white, R.color.white), pos, pos + privacyTitle.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                pos++
            }
        }
        return spanText
    }

    /** Leaving before the splash delay ends drops the pending jump to the main screen. */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun processHandlerMsg(msg: Message) {

    }
}
