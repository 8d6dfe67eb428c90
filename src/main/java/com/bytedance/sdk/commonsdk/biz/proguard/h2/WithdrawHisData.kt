package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The withdraw records and their totals. */
class WithdrawHisData(val list: List<WithdrawRecord>? = null, val totalAmount: String = "0.00", val totalTimes: Int = 0)
