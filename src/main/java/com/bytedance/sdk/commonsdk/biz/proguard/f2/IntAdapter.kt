package com.bytedance.sdk.commonsdk.biz.proguard.f2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a Int; a blank or unparsable value reads as 0. */
class IntAdapter : JsonDeserializer<Int> {
    /**
     * Tries an integer first, then a decimal cut toward zero: "3.9" reads 3 and "-3.9" reads -3.
     * Out-of-range values clamp to the Int limits.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int =
        runCatching { json!!.asString.trim().let { it.toIntOrNull() ?: it.toDouble().toInt() } }.getOrNull() ?: 0
}
