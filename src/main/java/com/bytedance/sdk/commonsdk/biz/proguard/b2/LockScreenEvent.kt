package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** Lock-screen event; type 3 closes the main screen. */
class LockScreenEvent(val type: Int)
