// Stand-in for Android-PickerView's TimePickerBuilder: configures a year-month-day picker dialog.
// The wheel styling calls (labels, colours, spacing, visible rows) have nothing to style on the platform date dialog.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var date: Calendar? = null
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null

    /** Year, month, day, hour, minute, second shown; the dialog picks year, month and day. */
    fun setType(type: BooleanArray) = this

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) = this

    fun isCenterLabel(center: Boolean) = this

    fun setDividerColor(color: Int) = this

    fun setTextColorCenter(color: Int) = this

    fun setTextColorOut(color: Int) = this

    fun setLineSpacingMultiplier(multiplier: Float) = this

    fun setItemVisibleCount(count: Int) = this

    fun setDecorView(decorView: ViewGroup?) = this

    /** The picker is always a dialog. */
    fun isDialog(dialog: Boolean) = this

    fun setDate(date: Calendar?): TimePickerBuilder {
        this.date = date
        return this
    }

    fun setRangDate(startDate: Calendar?, endDate: Calendar?): TimePickerBuilder {
        this.startDate = startDate
        this.endDate = endDate
        return this
    }

    fun build() = TimePickerView(context, listener, date, startDate, endDate)
}
