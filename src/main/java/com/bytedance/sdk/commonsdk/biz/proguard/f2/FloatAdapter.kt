package com.bytedance.sdk.commonsdk.biz.proguard.f2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a Float; a blank or unparsable value reads as 0. */
class FloatAdapter : JsonDeserializer<Float> {
    /**
     * Null, a non-primitive or a blank value reads as 0f; " 1.5 " reads 1.5.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Float =
        runCatching { json!!.asString.trim().let { it.toFloat() } }.getOrNull() ?: 0f
}
