/*
 * A dialog anchored to the bottom of the screen, holding two date pickers that are set up the same
 * way in init, with the same bounds and the same starting date. The confirm button reads both
 * pickers as yyyy-MM-dd text and hands the two strings to the listener from
 * setOnDateSelectFinished, if one was set, then closes the dialog. The cancel button only closes
 * it.
 */
package com.example.yunmeibao.basecode.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import com.example.yunmeibao.yunmeibao.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a start and an end date ("yyyy-MM-dd") between the allowed bounds; both pickers open on
 * the default date.
 */
class DoubleDateSelectDialog(
    context: Context,
    allowedSmallestTime: String?,
    allowedBiggestTime: String?,
    defaultChooseDate: String?
) : Dialog(context) {

    /**
     * Stays null until setOnDateSelectFinished is called; until then confirm only dismisses the
     * dialog.
     */
    private var onDateSelectFinished: ((String, String) -> Unit)? = null
    private val startPicker: DatePicker
    private val endPicker: DatePicker

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_double_date_select)
        // Clearing the default window background means only the inflated layout's own content is
        // drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        startPicker = findViewById(R.id.dp_start)
        endPicker = findViewById(R.id.dp_end)
        // For each picker the bounds are applied first and the default date last.
        for (picker in listOf(startPicker, endPicker)) {
            if (allowedSmallestTime != null) {
                picker.minDate = parse(allowedSmallestTime).timeInMillis
            }
            if (allowedBiggestTime != null) {
                picker.maxDate = parse(allowedBiggestTime).timeInMillis
            }
            if (defaultChooseDate != null) {
                val date = parse(defaultChooseDate)
                picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
            }
        }
        findViewById<View>(R.id.tv_date_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_date_sure).setOnClickListener {
            // Both strings are read at tap time, from whatever the two pickers show.
            onDateSelectFinished?.invoke(format(startPicker), format(endPicker))
            dismiss()
        }
    }

    fun setOnDateSelectFinished(listener: (start: String, end: String) -> Unit) {
        onDateSelectFinished = listener
    }

    /**
     * Parses yyyy-MM-dd into a Calendar at local midnight, so "2021-03-05" gives 5 March 2021
     * 00:00. Text that does not parse throws ParseException, which init does not catch.
     */
    private fun parse(date: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!
        return calendar
    }

    /**
     * DatePicker months are 0-based, hence the +1: year 2021, month 2, day 5 gives "2021-03-05".
     */
    private fun format(picker: DatePicker): String {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth)
    }
}
