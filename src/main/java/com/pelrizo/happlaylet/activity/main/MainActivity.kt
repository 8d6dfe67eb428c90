/*
 * Hosts the home screen: a ViewPager2, fed by the nested MainAdapter, with four fragments that
 * change only through the bottom navigation view, and a treasure-box view shown on the first and
 * last pages. onCreate styles the status bar, assigns the binding, may set FLAG_SECURE, registers
 * with EventBus, runs startup helpers, schedules the notification service and builds the pages.
 * EventBus subscribers let other code record messages on the server, close the activity, switch
 * tabs or clear the secure flag, until onDestroy unregisters them. A back press either goes to a
 * retention dialog or needs a second press within one second before the process exits.
 */
package com.pelrizo.happlaylet.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.bytedance.sdk.commonsdk.biz.proguard.b2.LockScreenEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.PlayletReselectEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ScreenshotUnlockEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageType
import com.bytedance.sdk.commonsdk.biz.proguard.b2.TabSwitchEvent
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.bytedance.sdk.commonsdk.biz.proguard.c2.EventReporter
import com.bytedance.sdk.commonsdk.biz.proguard.j4.OnlineParamsLoader
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppInit
import com.pelrizo.happlaylet.CustomApplication
import com.pelrizo.happlaylet.activity.main.fragment.act.ActFragment
import com.pelrizo.happlaylet.activity.main.fragment.mine.MineFragment
import com.pelrizo.happlaylet.activity.main.fragment.mvideo.MVideoFragment
import com.pelrizo.happlaylet.activity.main.fragment.playlet.PlayletFragment
import com.pelrizo.happlaylet.activity.main.fragment.playlet.PlayletMainFragment
import com.pelrizo.happlaylet.activity.main.fragment.playlet.maintypea.PlayletTaMainFragment
import com.pelrizo.happlaylet.activity.main.fragment.playlet.maintypeb.PlayletSimpleMainFragment
import com.pelrizo.happlaylet.activity.main.fragment.playlet.maintypec.PlayletNoTabMainFragment
import com.pelrizo.happlaylet.databinding.ActivityMainBinding
import com.pelrizo.happlaylet.service.NotifyService
import com.pelrizo.happlaylet.utils.AppStatusHelper
import com.pelrizo.happlaylet.utils.DeviceUtil
import com.pelrizo.happlaylet.utils.NetworkHelper
import com.pelrizo.happlaylet.utils.PlayletMode
import com.pelrizo.happlaylet.utils.PrivacyHelper
import com.pelrizo.happlaylet.utils.ReportHelper
import com.pelrizo.happlaylet.utils.ScreenshotGuard
import com.pelrizo.happlaylet.utils.SplashHelper
import com.pelrizo.happlaylet.utils.StartupHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.widget.dialog.BackStayDialog
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.permission.PermissionHelper
import com.pelrizo.support.utils.utils.AppInfoUtils
import com.pelrizo.support.utils.utils.StatusBarUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {
    /**
     * Epoch milliseconds of the last press that showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    // Use the generated ViewBinding class
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTransparent(this, true)
        StatusBarUtil.setColor(this, 0)
        StatusBarUtil.setDarkMode(this, false)

        // Initialize ViewBinding
        binding = ActivityMainBinding.inflate(layoutInflater)
        // The binding is assigned before EventBus registration because onChangeEvent reads
        // binding, and a lateinit read before this point would throw.
        setContentView(binding.root)
        OnlineParamsLoader.getInstance().reload(this, "luckbookkeeppro")


        // 判断是否需要屏蔽截屏和后台预览
        if (DeviceUtil.isSecureRequired() && AppInfoUtils.getChannel(this) != "scb") {
            // Skipped when the channel is "scb", even if DeviceUtil requires it. Only onOpenScr
            // clears the flag afterwards.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }


        // 注册 EventBus（仅在 EventBus 注册后才可接收事件）
        EventBus.getDefault().register(this)

        PrivacyHelper.init(CustomApplication.app)
        com.bytedance.sdk.commonsdk.biz.proguard.h3.i.n()
        com.bytedance.sdk.commonsdk.biz.proguard.i2.b.d()
        StartupHelper.start()

        // 延迟启动 NotifyService
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper 1000 ms after onCreate. The posted lambda keeps a reference
            // to this activity until then.
            startNotifyServiceIfEnabled(this)
        }, 1000)


        NetworkHelper.check(this)
        // 初始化 ViewPager 和 BottomNavigationView 适配
        initPages()

        ReportHelper.report(this)
        SplashHelper.check(this)


        lifecycleScope.launch(Dispatchers.Main) {
        }

    }


    override fun onPause() {
        super.onPause()
        com.bytedance.sdk.commonsdk.biz.proguard.i4.a.f(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first.
        AppInit.setInitialized()
        com.bytedance.sdk.commonsdk.biz.proguard.i4.a.g(this)
        // Refreshed on each resume even when the current page has hidden the box (GONE).
        binding.treasureBox.refresh()
        com.bytedance.sdk.commonsdk.biz.proguard.z3.f.back2App()
        AppStatusHelper.update(this)
    }

    /**
     * Fire-and-forget: the call is enqueued asynchronously and its result goes to
     * NetClient.ignore() instead of being handled here.
     */
    private fun saveRecord(key: String, value: String) {
        NetClient.create(AppApi::class.java)
            .record(key, value)
            .enqueue(NetClient.ignore())
    }


    @Subscribe
    fun sendMsgToServe(event: ServerMessageEvent) {
        when (event.type) {
            // A null message is sent as an empty string, so a DEFAULT record is still made.
            ServerMessageType.DEFAULT -> saveRecord(ServerMessageType.DEFAULT.type, event.message ?: "")
            ServerMessageType.DNS -> {
                // The flag is set after every DNS event, so only the first one sends a record
                // while isDnsReported stays true. Types other than DEFAULT and DNS fall to else
                // and are dropped.
                if (!DeviceUtil.isDnsReported()) {
                    saveRecord(ServerMessageType.DNS.type, "检测到DNS污染")
                }
                DeviceUtil.setDnsReported(true)
            }
            else -> {}
        }
    }

    /**
     * 锁定屏幕时销毁当前Activity事件
     */
    @Subscribe
    fun onLockScreen(event: LockScreenEvent) {
        // Only type 3 closes the activity. Other types are ignored here.
        if (event.type == 3) {
            this.finish()
        }
    }

    // Handle back press
    override fun onBackPressed() {
        // With "1" the dialog is bypassed. For example, presses at t=5000 and t=5800 are 800 ≤
        // 1000 apart, so the second one exits. A press at t=6200 after one at t=5000 shows the
        // toast again and resets the timestamp.
        if (AppParams.get("back_interc_dialog_disable") == "1") {
            val currentTime = System.currentTimeMillis()
            // 如果在1秒内再次点击
            if (currentTime - lastBackPressTime <= 1000) {
                super.onBackPressed()
                // Ends the whole process with status 0, including other activities and services in
                // it. Nothing after this runs.
                exitProcess(0)
            } else {
                // 显示提示信息
                Toast.makeText(this, "再点一次，退出到桌面", Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime // 更新最后一次按下时间
            }
        } else {
            // ====== Dialog 拦截逻辑 ======
            val dialog = BackStayDialog.show(this) {
                // The callback closes the activity after one second. The handler still finishes if
                // the coroutine throws. Because the coroutine is tied to lifecycleScope, it is
                // cancelled if the activity is destroyed first.
                lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
                    this@MainActivity.finish()
                }) {
                    delay(1000)
                    this@MainActivity.finish()
                }
            }

            // A non-null dialog consumes this press. A null one falls through to the same
            // double-press rule as the other branch.
            if (dialog != null) {
                // Dialog被拦截，不执行back逻辑
                return
            }

            // ====== Dialog 未拦截时的默认逻辑 ======
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime <= 1000) {
                super.onBackPressed()
                exitProcess(0)
            } else {
                Toast.makeText(this, "再点一次，退出到桌面", Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime
            }
        }
    }


    @Subscribe
    fun onChangeEvent(event: TabSwitchEvent) {
        // setSelectedItemId fires the item-selected listener in initPages, so the page,
        // treasure-box visibility and status bar mode change as if the user had tapped.
        binding.navView.setSelectedItemId(event.itemId)
    }

    private fun initPages() {
        binding.treasureBox.setOnDataUpdateListener { }
        // 创建多个页面
        val playletFragment: Fragment = when {
            // The first PlayletMode whose type is 0, checked in this order, picks page 0. For
            // example, if ORG_BLACK_TYPE is 1 and NEW_LIST_TYPE is 0, PlayletMainFragment wins
            // even if later modes are also 0. If no type is 0, PlayletTaMainFragment is used.
            PlayletMode.ORG_BLACK_TYPE.type == 0    -> PlayletFragment()
            PlayletMode.NEW_LIST_TYPE.type   == 0   -> PlayletMainFragment()
            PlayletMode.NEW_MULTIPLE_TYPE.type == 0 -> PlayletTaMainFragment()
            PlayletMode.NEW_MULTIPLE_SIMPLE_TYPE.type == 0 -> PlayletSimpleMainFragment()
            PlayletMode.NEW_SIMPLE_TYPE.type == 0 -> PlayletNoTabMainFragment()
            else                           -> PlayletTaMainFragment()
        }

        val fragments = mutableListOf<Fragment>(playletFragment,
            MVideoFragment(), ActFragment(), MineFragment())

        // 设置页面适配器
        binding.viewPager.apply {
            // With four pages, a limit of 4 keeps each page alive once it is created, so switching
            // tabs does not rebuild it.
            offscreenPageLimit = 4
            adapter = MainAdapter(fragments, this@MainActivity)
        }

        // 禁止ViewPager手动滑动
        binding.viewPager.isUserInputEnabled = false

        // 设置 BottomNavigationView 的图标着色模式为 none
        binding.navView.apply {
            itemIconTintList = null
            setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.navigation_playlet -> {
                        // 当前已是该tab时发送事件
                        if (binding.viewPager.currentItem == 0) {
                            // Checked before setCurrentItem, so currentItem still holds the page
                            // that was showing before this tap.
                            EventBus.getDefault().post(PlayletReselectEvent())
                        }
                        binding.treasureBox.refresh()
                        binding.treasureBox.visibility = View.VISIBLE
                        StatusBarUtil.setDarkMode(this@MainActivity, false)
                        // Passing false jumps to the page without animation. Indices 0–3 follow
                        // the order of the fragments list.
                        binding.viewPager.setCurrentItem(0, false)
                        true
                    }

                    R.id.navigation_mvideo -> {
                        binding.treasureBox.visibility = View.GONE
                        // Only this page uses dark status-bar mode. The others pass false,
                        // matching onCreate.
                        StatusBarUtil.setDarkMode(this@MainActivity, true)
                        binding.viewPager.setCurrentItem(1, false)
                        true
                    }
                    R.id.navigation_act -> {
                        binding.treasureBox.visibility = View.GONE
                        StatusBarUtil.setDarkMode(this@MainActivity, false)
                        binding.viewPager.setCurrentItem(2, false)
                        true
                    }

                    R.id.navigation_mine -> {
                        binding.treasureBox.refresh()
                        binding.treasureBox.visibility = View.VISIBLE
                        StatusBarUtil.setDarkMode(this@MainActivity, false)
                        binding.viewPager.setCurrentItem(3, false)
                        true
                    }
                    else -> true
                }
            }

        }
    }

    /**
     * 解除截屏限制
     */
    @Subscribe
    fun onOpenScr(event: ScreenshotUnlockEvent) {
        EventReporter.report(CustomApplication.app, "exo_scr", "隐藏操作解除屏蔽截图限制,用户uid：" +
                (UserInfo.getUid() ?: ""))
        // The window stays unsecured until the activity is recreated, when onCreate may set the
        // flag again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from holding the destroyed activity and calling subscribers that would
        // touch its binding or window.
        EventBus.getDefault().unregister(this)
        ScreenshotGuard.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The framework handles the result first, then it is forwarded to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }



    // ViewPager2 adapter
    class MainAdapter(
        private val fragments: List<Fragment>,
        activity: FragmentActivity
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            // The fixed 4 matches the four fragments built in initPages. A shorter list would make
            // createFragment throw IndexOutOfBoundsException.
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the instance from the list instead of building a new one.
            return fragments[position]
        }
    }


    /**
     * 按配置启动 NotifyService
     */
    private fun startNotifyServiceIfEnabled(activity: MainActivity) {
        // runCatching swallows exceptions from startService, such as IllegalStateException when a
        // background start is not allowed, so a failed start is silently skipped.
        runCatching {
            // Starts only for the exact value "1". Any other value or null leaves the service off.
            if (AppParams.get("mobile_notify_enable") == "1") {
                activity.startService(Intent(activity, NotifyService::class.java))
            }
        }
    }

}
