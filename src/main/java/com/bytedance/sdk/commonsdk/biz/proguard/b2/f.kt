package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** A message to record on the server. */
class f(private val type: g, private val message: String?) {
    fun b() = type

    fun a() = message
}
