package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The ext config; secure 1 asks for screen capture to be blocked. */
class ExtConfig(val secure: Int = 0)
