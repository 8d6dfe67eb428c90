// Plain stand-in for the maker's third-party sign-in (com.pelrizo.support.thirdauth): sign-in services
// are not rebuilt; set-up only keeps the config.
package com.pelrizo.support.thirdauth

object ThirdAuthManager {
    var config: ThirdAuthConfig? = null

    fun init(config: ThirdAuthConfig) {
        this.config = config
    }
}
