// Plain stand-in for ByteDance AppLog (not served by any registry): its set-up config.
package com.bytedance.applog

class InitConfig(val appId: String, val channel: String) {
    var uri = 0
    var started = false

    fun setUriConfig(config: Int) { uri = config }
    fun setAutoStart(start: Boolean) { started = start }
}
