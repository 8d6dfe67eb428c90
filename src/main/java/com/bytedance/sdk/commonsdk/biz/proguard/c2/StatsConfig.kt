package com.bytedance.sdk.commonsdk.biz.proguard.c2

/** The analytics set-up: whether it runs against the test environment. */
class StatsConfig(val isTest: Boolean)
