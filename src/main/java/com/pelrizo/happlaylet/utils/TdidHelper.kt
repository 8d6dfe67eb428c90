/*
 * Gives the tddid id through storedId, made on the first call.
 */
package com.pelrizo.happlaylet.utils

object TdidHelper {
    fun getTddid(): String = storedId("tddid")
}
