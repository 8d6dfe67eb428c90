package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** A message to record on the server. */
class ServerMessageEvent(val type: ServerMessageType, val message: String?)
