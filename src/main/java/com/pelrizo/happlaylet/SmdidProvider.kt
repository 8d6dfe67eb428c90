package com.pelrizo.happlaylet

import com.pelrizo.happlaylet.utils.SmidHelper
import com.pelrizo.support.adp.AdpSdk

/** Gives the ad platform the device id. */
object SmdidProvider : AdpSdk.ValueProvider {
    /**
     * Asked each time the platform reads the value; nothing is cached here.
     */
    override fun get(): String = SmidHelper.getSmdid()
}
