package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A withdraw record. */
class WithdrawRecord(val amount: String? = null, val status: String? = null, val applyTime: String? = null, val arriveTime: String? = null)
