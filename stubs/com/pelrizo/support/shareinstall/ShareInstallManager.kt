// Plain stand-in for the maker's share-install service (com.pelrizo.support.shareinstall): no such
// service is reachable here, so set-up only remembers the application.
package com.pelrizo.support.shareinstall

import android.app.Application

object ShareInstallManager {
    var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
