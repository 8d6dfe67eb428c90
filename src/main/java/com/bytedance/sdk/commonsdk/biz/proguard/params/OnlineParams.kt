package com.bytedance.sdk.commonsdk.biz.proguard.params

/** The online params, by group, as the server last gave them. */
class OnlineParams private constructor() {
    /**
     * Guarded by its own monitor; put swaps the whole group, dropping keys the new map lacks.
     */
    private val groups = mutableMapOf<String, Map<String, String?>>()

    fun getParam(groupKey: String, key: String): String? = synchronized(groups) { groups[groupKey]?.get(key) }

    fun put(groupKey: String, params: Map<String, String?>) = synchronized(groups) { groups[groupKey] = params }

    companion object {
        private val instance = OnlineParams()

        fun getInstance() = instance
    }
}
