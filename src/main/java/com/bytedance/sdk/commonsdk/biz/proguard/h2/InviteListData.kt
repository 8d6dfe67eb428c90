package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The invited friends and the rule values a friend must reach to count. */
class InviteListData(val list: List<InviteFriend>? = null, val validFriend: Map<String, Any?> = emptyMap())
