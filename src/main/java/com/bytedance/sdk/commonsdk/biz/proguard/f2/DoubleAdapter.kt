package com.bytedance.sdk.commonsdk.biz.proguard.f2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a Double; a blank or unparsable value reads as 0. */
class DoubleAdapter : JsonDeserializer<Double> {
    /**
     * json!! and asString throw on null or non-primitive JSON, and runCatching turns that into
     * 0.0, as it does a blank string.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double =
        runCatching { json!!.asString.trim().let { it.toDouble() } }.getOrNull() ?: 0.0
}
