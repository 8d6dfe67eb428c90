package com.pelrizo.happlaylet.utils

/** Counts splash events by type (1: closed). */
object SplashTracker {
    val counts = mutableMapOf<Int, Int>()

    fun track(type: Int) {
        // A type not seen before starts at one.
        counts[type] = (counts[type] ?: 0) + 1
    }
}
