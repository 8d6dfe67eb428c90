/*
 * Runs tasks on one shared cached pool that adds threads as needed.
 */
package com.pelrizo.happlaylet.utils

import java.util.concurrent.Executors

object ThreadUtil {
    private val pool = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        pool.execute(task)
    }
}
