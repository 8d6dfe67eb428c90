package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The rpt-config answer: the config as one scalar. */
class RptConfigData(val scalar: String? = null)
