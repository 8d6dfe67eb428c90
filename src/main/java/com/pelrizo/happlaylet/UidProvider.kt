package com.pelrizo.happlaylet

import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.support.adp.AdpSdk

/** Gives the ad platform the signed-in user's id. */
object UidProvider : AdpSdk.ValueProvider {
    /**
     * An empty string means no signed-in user, since the return type can't be null.
     */
    override fun get(): String = UserInfo.getUid() ?: ""
}
