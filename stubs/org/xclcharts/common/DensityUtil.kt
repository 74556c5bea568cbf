// Stand-in for XCL-Charts' DensityUtil: dp to pixel conversion.
package org.xclcharts.common

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dipValue: Float): Int =
        (dipValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
