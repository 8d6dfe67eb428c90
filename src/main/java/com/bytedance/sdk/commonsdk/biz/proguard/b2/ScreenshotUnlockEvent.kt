package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** Lifts the screen-capture block. */
class ScreenshotUnlockEvent
