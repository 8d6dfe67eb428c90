package com.bytedance.sdk.commonsdk.biz.proguard.b2

/** Asks MainActivity to select the tab of this menu item id. */
class TabSwitchEvent(val itemId: Int)
