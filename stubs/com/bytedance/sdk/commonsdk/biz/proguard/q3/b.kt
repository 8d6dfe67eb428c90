// Plain stand-in for one ad network's adapter of the ad SDK: ad networks are not rebuilt.
package com.bytedance.sdk.commonsdk.biz.proguard.q3

import com.pelrizo.support.ad.base.AdAdapter

class b : AdAdapter("q3")
