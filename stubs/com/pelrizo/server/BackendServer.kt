// Stand-in for the app's back-end server, which can't be had: a JDK HttpServer on a loopback port with
// its state in memory, seeded from backend-data.json. Every answer is the app's envelope
// {code, msg, data}: code 0 for success, another code with a msg otherwise. The user is the one of the
// calling device (header X-Device, sent by the app's interceptor).
// Run alone: java -cp <classpath> com.pelrizo.server.BackendServer [port]
package com.pelrizo.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int = 0) {
    private val gson = Gson()
    /** The server's data; tests may change it to make the server answer otherwise. */
    val data: JsonObject = JsonParser.parseString(
        BackendServer::class.java.classLoader!!.getResourceAsStream("backend-data.json")!!.reader().readText()
    ).asJsonObject
    val events = CopyOnWriteArrayList<Map<String, String>>()
    val startReports = CopyOnWriteArrayList<Map<String, String>>()
    val wakeUps = CopyOnWriteArrayList<Map<String, String>>()
    private val users = mutableMapOf<String, JsonObject>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.reader().readText())
        val device = exchange.requestHeaders.getFirst("X-Device").orEmpty()
        val path = exchange.requestURI.path.trimStart('/')
        val reply = synchronized(this) { runCatching { route(path, params, device) }.getOrElse { fail(500, "服务异常") } }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(path: String, p: Map<String, String>, device: String): JsonObject {
        val user = users[device]
        return when {
            path == "config/ext" -> scalar("ext")
            path == "config/rpt" -> scalar("rpt")
            path == "config/group" -> data["groups"].asJsonObject[p["key"]]?.let { ok(it) } ?: fail(404, "无此配置")
            path == "config/online" -> ok(data["online"].asJsonObject[p["group"]] ?: JsonObject())
            path == "report/start" -> ok(JsonObject()).also { startReports += p }
            path.startsWith("report/wakeup/") -> ok(JsonObject()).also { wakeUps += p + ("package" to path.substringAfterLast('/')) }
            path == "event/record" -> ok(JsonObject()).also { events += p }
            path == "setting/get" -> data["settings"].asJsonObject[p["key"]]?.let { ok(it) } ?: fail(404, "无此设置")
            path == "user/login" -> ok(users.getOrPut(device) { newUser(users.size + 1) }.also { it.addProperty("gone", false) })
            user == null || user["gone"].asBoolean -> fail(401, "用户未登录")
            path == "user/info" -> ok(user)
            path == "user/logoff" -> ok(JsonObject()).also { user.addProperty("gone", true) }
            path == "user/realname" -> realName(user, p)
            path == "withdraw/records" -> records(user)
            path == "withdraw/options" -> ok(user["options"])
            path == "withdraw/apply" -> withdraw(user, p)
            path == "invite/friends" -> ok(JsonObject().apply {
                add("list", data["friends"]); add("validFriend", data["validFriend"])
            })
            path == "task/list" -> ok(user["tasks"])
            path == "task/claim" -> claim(user, p["taskId"]?.toIntOrNull())
            path == "sign/list" -> ok(data["signs"])
            path == "box/open" -> openBox(user)
            else -> fail(404, "未知请求")
        }
    }

    private fun scalar(key: String) = data[key]?.takeIf { !it.isJsonNull }
        ?.let { ok(JsonObject().apply { addProperty("scalar", gson.toJson(it)) }) } ?: fail(500, "配置不可用")

    private fun newUser(n: Int) = data["user"].deepCopy().asJsonObject.apply {
        addProperty("uid", (100000 + n).toString())
        add("tasks", data["tasks"].deepCopy())
        add("options", data["withdrawOptions"].deepCopy())
        add("records", JsonArray())
        addProperty("verified", false)
        addProperty("boxAt", 0L)
    }

    private fun realName(user: JsonObject, p: Map<String, String>): JsonObject {
        val name = p["name"].orEmpty().trim()
        val card = p["idCard"].orEmpty().trim()
        val phone = p["phone"].orEmpty().trim()
        return when {
            name.isEmpty() -> fail(1, "请输入姓名")
            !Regex("\\d{17}[\\dXx]").matches(card) -> fail(1, "身份证号格式不正确")
            !Regex("1\\d{10}").matches(phone) -> fail(1, "手机号格式不正确")
            else -> ok(JsonObject()).also { user.addProperty("verified", true); it.addProperty("msg", "认证成功") }
        }
    }

    private fun records(user: JsonObject): JsonObject {
        val list = user["records"].asJsonArray
        val total = list.sumOf { it.asJsonObject["amount"].asString.toDouble() }
        return ok(JsonObject().apply {
            add("list", list)
            addProperty("totalAmount", money(total))
            addProperty("totalTimes", list.size())
        })
    }

    /** Each of the user's options may be withdrawn its remainTimes times. */
    private fun withdraw(user: JsonObject, p: Map<String, String>): JsonObject {
        val amount = p["amount"]?.toDoubleOrNull()
        val option = user["options"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["amount"].asString.toDouble() == amount } ?: return fail(1, "提现金额不正确")
        val balance = user["redCoupons"].asString.toDouble()
        val remain = option["remainTimes"].asInt
        return when {
            !user["verified"].asBoolean -> fail(1001, "提现前请先完成实名认证")
            remain <= 0 -> fail(1, "该金额提现次数已用完")
            balance < amount!! -> fail(1, "余额不足")
            else -> {
                user.addProperty("redCoupons", money(balance - amount))
                option.addProperty("remainTimes", remain - 1)
                user["records"].asJsonArray.add(JsonObject().apply {
                    addProperty("amount", option["amount"].asString)
                    addProperty("status", "审核中")
                    addProperty("applyTime", time())
                    addProperty("arriveTime", "")
                })
                ok(JsonObject().apply { addProperty("balance", user["redCoupons"].asString) })
            }
        }
    }

    /** A task is claimable at status 2; a claim marks it claimed (3) and pays its reward. */
    private fun claim(user: JsonObject, taskId: Int?): JsonObject {
        val task = user["tasks"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["task_id"].asInt == taskId }
            ?: return fail(1, "任务不存在")
        if (task["status"].asInt != 2) return fail(1, "任务未完成")
        task.addProperty("status", 3)
        return reward(user, task["rewardNum"].asString)
    }

    private fun openBox(user: JsonObject): JsonObject {
        val now = System.currentTimeMillis()
        val wait = data["boxSeconds"].asLong * 1000
        if (now < user["boxAt"].asLong + wait) return fail(1, "宝箱冷却中")
        user.addProperty("boxAt", now)
        return reward(user, data["boxReward"].asString).also { it["data"].asJsonObject.addProperty("countdown", wait / 1000) }
    }

    private fun reward(user: JsonObject, amount: String): JsonObject {
        user.addProperty("redCoupons", money(user["redCoupons"].asString.toDouble() + amount.toDouble()))
        return ok(JsonObject().apply { addProperty("reward", amount); addProperty("redCoupons", user["redCoupons"].asString) })
    }

    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

    private fun time() = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(java.util.Date())

    private fun ok(data: JsonElement) = JsonObject().apply { addProperty("code", 0); addProperty("msg", ""); add("data", data) }

    private fun fail(code: Int, msg: String) = JsonObject().apply { addProperty("code", code); addProperty("msg", msg) }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("back-end stand-in on ${server.url}")
        }
    }
}
