package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** Kinds of server messages and the record type each is saved under. */
enum class ServerMessageType(val type: String) {
    /**
     * The record is saved under this string, so changing it changes what the server stores.
     */
    DNS("dns"),
    DEFAULT("default"),
}
