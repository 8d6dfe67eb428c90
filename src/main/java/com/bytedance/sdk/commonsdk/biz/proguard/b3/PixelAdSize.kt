package com.bytedance.sdk.commonsdk.biz.proguard.b3

import com.pelrizo.support.ad.base.AdSize

/** An ad's size in pixels. */
class PixelAdSize(width: Int, height: Int) : AdSize(width, height)
