// Plain stand-in for the short-drama SDK: who unlocks paid episodes (MODE_SPECIFIC: the app's listener).
package com.bytedance.sdk.djx.model

enum class DJXDramaUnlockAdMode { MODE_COMMON, MODE_SPECIFIC }
