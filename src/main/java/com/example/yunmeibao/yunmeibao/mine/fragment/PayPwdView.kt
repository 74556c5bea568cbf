/*
 * Keeps the input handling of EditText but replaces its drawing. onDraw never calls super, so the
 * digits never appear; instead there is one gray box per position and a black dot for each
 * character entered. Input is numeric, hidden and capped at six characters.
 */
package com.example.yunmeibao.yunmeibao.mine.fragment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 六位支付密码输入框：每位一个方格，已输入的位显示圆点，输满六位回调 InputCallBack。
 */
class PayPwdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface InputCallBack {
        fun onInputFinish(result: String?)
    }

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 2f
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var inputCallBack: InputCallBack? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(PWD_LENGTH))
        isCursorVisible = false
        background = null
    }

    fun setInputCallBack(callBack: InputCallBack?) {
        inputCallBack = callBack
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // This fires each time the length becomes six, so deleting a digit and typing another
        // calls onInputFinish again. If inputCallBack is null, for example before
        // setInputCallBack, nothing happens.
        if (text?.length == PWD_LENGTH) {
            inputCallBack?.onInputFinish(text.toString())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is a sixth of the width so each box is square; for example, a width of 600
        // gives a height of 100.
        setMeasuredDimension(measuredWidth, measuredWidth / PWD_LENGTH)
    }

    override fun onDraw(canvas: Canvas) {
        val size = width.toFloat() / PWD_LENGTH
        val count = text?.length ?: 0
        for (i in 0 until PWD_LENGTH) {
            // Boxes are inset 1 px on each side so neighbouring outlines stay 2 px apart. With a
            // size of 100, box 0 spans x 1 to 99 and its dot sits at x 50 with radius 12.5.
            canvas.drawRect(i * size + 1, 1f, (i + 1) * size - 1, height - 1f, boxPaint)
            if (i < count) {
                canvas.drawCircle(i * size + size / 2, height / 2f, size / 8, dotPaint)
            }
        }
    }

    companion object {
        private const val PWD_LENGTH = 6
    }
}
