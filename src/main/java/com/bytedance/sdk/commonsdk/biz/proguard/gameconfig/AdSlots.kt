package com.bytedance.sdk.commonsdk.biz.proguard.gameconfig

/** Ad slots from the game config. */
object AdSlots {
    /** The stream (feed) ad slot; "stream_1" when the config has none. */
    fun streamAdId(): String = GameConfig.getString("game_config_v2")?.let {
        // A missing key, JSON that is not an object, or a value that is not a string all fall back
        // to "stream_1".
        runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject["stream_ad_id"].asString }.getOrNull()
    } ?: "stream_1"
}
