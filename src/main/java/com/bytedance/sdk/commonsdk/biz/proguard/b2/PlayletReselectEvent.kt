package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** The playlet tab was selected again. */
class PlayletReselectEvent
