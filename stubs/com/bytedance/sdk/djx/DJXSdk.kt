// Plain stand-in for the short-drama SDK (not served by any registry): the dramas of djx-dramas.json,
// a detail screen per drama and the watch history it records (newest first, in memory).
package com.bytedance.sdk.djx

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.google.gson.Gson

object DJXSdk {
    class Factory {
        fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget = object : IDJXWidget {
            override val fragment = DJXDetailFragment().apply { this.params = params }
        }
    }

    private val factory = Factory()
    private val history = mutableListOf<DJXDrama>()
    internal val unlocked = mutableSetOf<Pair<Long, Int>>()

    val dramas: List<DJXDrama> by lazy {
        val text = DJXSdk::class.java.classLoader!!.getResourceAsStream("djx-dramas.json")!!.reader().readText()
        Gson().fromJson(text, Array<DJXDrama>::class.java).toList()
    }

    fun factory() = factory

    fun drama(id: Long) = dramas.firstOrNull { it.id == id }

    @Synchronized
    fun record(drama: DJXDrama, index: Int) {
        history.removeAll { it.id == drama.id }
        history.add(0, DJXDrama(drama.id, index, drama.title, drama.coverImage, drama.total))
    }

    /** Page (from 1) of the watch history. */
    @Synchronized
    fun history(page: Int, size: Int): List<DJXDrama> = history.drop((page - 1) * size).take(size)

    @Synchronized
    fun clearHistory() = history.clear()
}
