/*
 * Gives the sndid id through storedId, made on the first call.
 */
package com.pelrizo.happlaylet.utils

object SndidHelper {
    fun getSndid(): String = storedId("sndid")
}
