package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The ext-config answer: the config as one scalar. */
class ExtConfigData(val scalar: String? = null)
