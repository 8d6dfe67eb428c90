// Plain stand-in for the maker's ad-platform SDK (com.pelrizo.support.adp): it is not rebuilt; it keeps
// the config and callbacks it is handed.
package com.pelrizo.support.adp

import android.app.Application

object AdpSdk {
    fun interface ValueProvider { fun get(): String }
    fun interface GpsCallback { fun onLocation(latitude: Double, longitude: Double) }
    fun interface NetCallback { fun onNetChanged(available: Boolean) }
    fun interface Listener { fun onEvent(name: String) }
    fun interface SendWxMsg { fun send(message: String) }

    var application: Application? = null
    var config: Config? = null
    var sendWxMsg: SendWxMsg? = null

    class Config {
        private var debug = false
        private var uid: ValueProvider? = null
        private var smdid: ValueProvider? = null
        private var gps: GpsCallback? = null
        private var net: NetCallback? = null
        private var groupKey = ""
        private var ignoreActivity: List<String> = emptyList()
        private var listener: Listener? = null

        fun setDebug(debug: Boolean) { this.debug = debug }
        fun setUid(uid: ValueProvider) { this.uid = uid }
        fun setSmdid(smdid: ValueProvider) { this.smdid = smdid }
        fun setGpsLC(gps: GpsCallback) { this.gps = gps }
        fun setNetLC(net: NetCallback) { this.net = net }
        fun setOnlineParamsGroupKey(key: String) { groupKey = key }
        fun setIgnoreActivity(list: MutableList<String>) { ignoreActivity = list }
        fun setListener(listener: Listener) { this.listener = listener }
    }

    fun initConfig(application: Application, config: Config) {
        this.application = application
        this.config = config
    }

    fun setSendwxmsg(sendWxMsg: SendWxMsg) {
        this.sendWxMsg = sendWxMsg
    }
}
