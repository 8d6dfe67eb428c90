// Plain stand-in for the ShareTrace SDK (not served by any registry): it keeps its key and sends nothing.
package cn.net.shoot.sharetracesdk

import android.app.Application

object ShareTrace {
    var appKey: String? = null

    @JvmStatic
    fun init(application: Application, appKey: String) { this.appKey = appKey }
}
