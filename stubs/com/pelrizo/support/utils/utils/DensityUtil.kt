// Stand-in for the maker's support library (com.pelrizo.support.utils): unit conversion.
package com.pelrizo.support.utils.utils

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
