// Plain stand-in for the short-drama SDK (not served by any registry): one drama; index is the
// episode being (or last) watched.
package com.bytedance.sdk.djx.model

class DJXDrama(
    val id: Long = 0,
    var index: Int = 1,
    val title: String? = null,
    val coverImage: String? = null,
    val total: Int = 1
)
