// Plain stand-in for ByteDance AppLog (not served by any registry): it keeps its config and sends nothing.
package com.bytedance.applog

import android.content.Context

object AppLog {
    var config: InitConfig? = null
    var encrypted = false

    @JvmStatic
    fun setEncryptAndCompress(value: Boolean) { encrypted = value }

    @JvmStatic
    fun init(context: Context, config: InitConfig) { this.config = config }
}
