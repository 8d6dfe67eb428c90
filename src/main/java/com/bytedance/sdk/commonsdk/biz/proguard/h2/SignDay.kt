package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A sign-in day: awardType 1 is coins, others a red packet of awardNum yuan; status 1 is signed. */
class SignDay(val awardType: Int? = null, val awardNum: Double? = null, val status: Int? = null, val days: String? = null)
