package com.bytedance.sdk.commonsdk.biz.proguard.f2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a Long; a blank or unparsable value reads as 0. */
class LongAdapter : JsonDeserializer<Long> {
    /**
     * Tries a long first, then a decimal cut toward zero, so "12.7" reads 12; a blank value reads
     * 0.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long =
        runCatching { json!!.asString.trim().let { it.toLongOrNull() ?: it.toDouble().toLong() } }.getOrNull() ?: 0L
}
