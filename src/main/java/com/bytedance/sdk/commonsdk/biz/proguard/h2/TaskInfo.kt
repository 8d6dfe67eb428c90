/*
 * Describes one task row as read from the task list, with Gson defaults for fields the server
 * leaves out.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A task row. */
class TaskInfo(
    val task_id: Int = 0,
    val status: Int = 0,
    val name: String? = null,
    val desc: String? = null,
    val times: Int = 0,
    val userTimes: Int = 0,
    val reward: Reward? = null
) {
    /**
     * Carries only the label shown for the reward.
     */
    class Reward(val show_label: String? = null)
}
