package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A raffle option. */
class x(val showDesc: String? = null)
