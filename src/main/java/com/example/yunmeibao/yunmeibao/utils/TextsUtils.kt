/*
 * Text helpers. One shows a blank value as a placeholder; the other attaches a TextWatcher that
 * rewrites an EditText's price input in place.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.blankj.utilcode.util.StringUtils

object TextsUtils {

    /**
     * A blank value shows as "--".
     */
    fun formatString1(value: String?): String {
        // The !! is reached only when the value is non-empty, so it is never null there.
        return if (StringUtils.isEmpty(value)) "--" else value!!
    }

    /**
     * Keeps the input a number with at most point decimals and no more than max; a leading "."
     * becomes "0.". onChanged, when given, receives the text after each change.
     */
    fun setPricePointAndMax(editText: EditText, point: Int, max: Int, onChanged: ((String) -> Unit)?) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                var text = s.toString()
                if (text.startsWith(".")) {
                    // An input of ".5" becomes "0.5".
                    text = "0$text"
                }
                val dot = text.indexOf(".")
                // With point 2, "12.345" has three digits after the dot and is cut to "12.34".
                if (dot >= 0 && text.length - dot - 1 > point) {
                    text = text.substring(0, dot + point + 1)
                }
                // With point 0, the step above has already cut "12.3" to "12."; this step drops
                // the dot too, giving "12".
                if (point == 0 && dot >= 0) {
                    text = text.substring(0, dot)
                }
                // Text that is not a number, such as "", gives null and passes unchanged. With max
                // 100, "150" becomes "100".
                val number = text.toDoubleOrNull()
                if (number != null && number > max) {
                    text = max.toString()
                }
                // setText runs this watcher again. That second pass finds the text unchanged and
                // calls onChanged, so the callback fires once, with the final text, and the cursor
                // is moved to the end.
                if (text != s.toString()) {
                    editText.setText(text)
                    editText.setSelection(text.length)
                    return
                }
                onChanged?.invoke(text)
            }
        })
    }
}
