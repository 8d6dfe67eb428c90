package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A raffle option. */
class RaffleInfo(val showDesc: String? = null)
