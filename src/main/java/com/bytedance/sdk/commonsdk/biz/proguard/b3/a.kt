package com.bytedance.sdk.commonsdk.biz.proguard.b3

import com.pelrizo.support.ad.base.AdSize

/** An ad's size in pixels. */
class a(width: Int, height: Int) : AdSize(width, height)
