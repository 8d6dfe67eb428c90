package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The rpt config: the hosts of the web (w) and data (d) APIs. */
class RptConfig {
    /**
     * These get values only by reflection, as Gson does; built through the constructor, both stay
     * null.
     */
    private val w: String? = null
    private val d: String? = null

    fun getW() = w

    fun getD() = d
}
