// Stand-in for the native payload reader the app runs its config scalars through. The app hides that
// payload; no decoder is written: the scalar passes through unchanged.
package com.bytedance.sdk.b.a

import android.content.Context

object Vlog {
    @JvmStatic
    fun d(context: Context, scalar: String): String = scalar
}
