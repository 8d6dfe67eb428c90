package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** An invited friend; a non-null state marks one who counts. */
class InviteFriend(val name: String? = null, val state: Any? = null)
