// Stand-in for the maker's support library (com.pelrizo.support.utils): activity state checks.
package com.pelrizo.support.utils.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtil {
    fun isDestroyed(activity: Activity): Boolean = activity.isDestroyed

    /** True when the context is no activity's, or its activity is finishing or gone. */
    fun isFinished(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c !is Activity || c.isFinishing || c.isDestroyed
    }
}
