/*
 * Checks the app's API interfaces, made through NetClient, against the test back end. It covers
 * parsing into models, falling back to a backup host, and keeping an error answer's code and msg.
 */
package com.pelrizo.happlaylet.net

import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.bytedance.sdk.commonsdk.biz.proguard.a2.ExtConfigApi
import com.bytedance.sdk.commonsdk.biz.proguard.api.SettingApi
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.support.data.HostMapping
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Requests as the app sets them up in StartActivity.initNetwork, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest : AppTest() {
    @Test
    fun answersParseIntoModelsAndBlankNumbersReadAsZero() {
        // A blank string where a number belongs, at index 1 of tasks and signs, must parse as 0
        // and 0.0. finally restores 5 and 0.5, because the back end is shared.
        val task = server.data["tasks"].asJsonArray[1].asJsonObject
        task.addProperty("times", " ")
        val sign = server.data["signs"].asJsonArray[1].asJsonObject
        sign.addProperty("awardNum", " ")
        try {
            login()
            val tasks = runBlocking { NetClient.create(AccountApi::class.java).tasks() }
            assertEquals(0, tasks.code)
            assertEquals(listOf(1, 2, 3, 4, 5, 6), tasks.data.map { it.task_id })
            assertEquals(0, tasks.data[1].times)
            // userTimes on the same task still reads 2, so only the blank field turns to 0.
            assertEquals(2, tasks.data[1].userTimes)
            assertEquals("最高0.1元", tasks.data[0].reward?.show_label)
            assertEquals(0.0, runBlocking { NetClient.create(AccountApi::class.java).signs() }.data[1].awardNum)
        } finally {
            task.addProperty("times", 5)
            sign.addProperty("awardNum", 0.5)
        }
    }

    @Test
    fun unreachablePrimaryFallsBackToBackup() {
        startApp()
        System.clearProperty("app.server")
        // The only mapping sends requests to port 1 on localhost, where nothing is expected to
        // listen, with the server's url as backup.
        NetClient.updateHosts(listOf(HostMapping("http://127.0.0.1:1", server.url)))
        val answer = NetClient.create(ExtConfigApi::class.java).getExtConfig().execute().body()!!
        assertEquals(0, answer.code)
        assertEquals("{\"secure\":0}", answer.data.scalar)
    }

    @Test
    fun requestFailingOnPrimaryGivesOneDefaultRecord() {
        startApp()
        System.clearProperty("app.server")
        NetClient.updateHosts(listOf(HostMapping("http://127.0.0.1:1", server.url)))
        val before = server.events.size
        NetClient.create(ExtConfigApi::class.java).getExtConfig().execute()
        // One more second of real time gives any extra record the chance to arrive. The failure on
        // the primary must yield exactly one default record.
        waitUntil("record") { server.events.size > before }
        Thread.sleep(1000)
        assertEquals(listOf("default"), server.events.drop(before).map { it["type"] })
    }

    @Test
    fun errorAnswerKeepsCodeAndMsg() {
        startApp()
        // An unknown key answers 404 with the server's msg rather than throwing.
        val answer = runBlocking { NetClient.create(SettingApi::class.java).getSetting("missing") }
        assertEquals(404, answer.code)
        assertEquals("无此设置", answer.msg)
    }
}
