// Stand-in for Android-PickerView's TimePickerView: a date dialog within the range that reports the picked day.
package com.bigkoo.pickerview.view

import android.app.DatePickerDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class TimePickerView(
    context: Context,
    listener: OnTimeSelectListener,
    date: Calendar?,
    startDate: Calendar?,
    endDate: Calendar?
) {
    private val dialog: DatePickerDialog

    init {
        val initial = date ?: Calendar.getInstance()
        dialog = DatePickerDialog(context, { view, year, month, day ->
            val picked = Calendar.getInstance()
            // clear() drops the time of day, so the Date handed on is local midnight of the picked
            // day.
            picked.clear()
            picked.set(year, month, day)
            listener.onTimeSelect(picked.time, view)
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH))
        endDate?.let { dialog.datePicker.maxDate = it.timeInMillis }
        startDate?.let { dialog.datePicker.minDate = it.timeInMillis }
    }

    fun show() {
        dialog.show()
    }
}
