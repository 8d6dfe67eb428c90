/*
 * Hosts the short-drama SDK's detail player in a full-screen page with a withdraw button and a
 * red-coupon counter. Callers go through start, which stores the drama and entry source in
 * companion fields and sends only the resume position as an intent extra. init reads both to build
 * the SDK widget and puts its fragment into the container. A player listener sets or clears the
 * keep-screen-on window flag as playback starts, pauses, continues or completes, and records the
 * episode the SDK reports. A user-info listener added in init and removed in onDestroy updates the
 * coupon count, and each resume asks for fresh user info.
 */
package com.pelrizo.happlaylet.ui.playletdetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.BaseActivity
import com.pelrizo.happlaylet.activity.main.fragment.mvideo.AdUnlockCallbackWrapper
import com.pelrizo.happlaylet.activity.main.fragment.mvideo.DramaListenerWrapper
import com.pelrizo.happlaylet.ui.withdraw.WithdrawActivity
import com.pelrizo.happlaylet.utils.AppStatusHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.utils.UserInfoListener
import com.pelrizo.support.utils.utils.ActivityUtil
import com.pelrizo.support.utils.utils.StatusBarUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class PlayletDetailActivity : BaseActivity() {

    companion object Launcher {
        /**
         * Held in the companion, not the intent, so every instance shares it; start must set it
         * before the activity's init runs, and a later start overwrites it.
         */
        private var drama: DJXDrama? = null // 记住传入的短剧
        private var from =
            DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT // 短剧详情页进入来源

        /**
         *  启动短剧详情页
         */
        fun start(
            context: Context,
            drama: DJXDrama,
            from: DJXWidgetDramaDetailParams.DJXDramaEnterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT,
            duration: Int = 0
        ) {
            // Both companion fields are written before startActivity so the new instance's
            // initDramaDetail can read them; the duration travels separately as an intent extra.
            this.from = from
            this.drama = drama
            val intent = Intent(context, PlayletDetailActivity::class.java)
            // Read back in init with a default of 0, so a launch without this extra starts from
            // position 0.
            intent.putExtra("key_drama_play_duration", duration)
            context.startActivity(intent)
        }
    }

    private var mDrama: DJXDrama? = null // 当前详情页的短剧
    private var widget: IDJXWidget? = null // 记录短剧SDK容器
    /**
     * Filled from the intent in init before initDramaDetail runs, which passes it to the SDK as
     * currentDuration.
     */
    private var playDuration = 0 // 入参，短剧的最后播放时长（进度）
    /**
     * Overwritten by onDJXPageChange with the episode number the SDK reports in its map.
     */
    private var unlockIndex = mDrama?.index ?: 1 // 当前播放的是第几集
    private lateinit var containTopView: FrameLayout
    private lateinit var numCountView: TextView
    private lateinit var withDrawView: TextView
    /**
     * Kept in a field so onDestroy can remove the same instance that init added to UserInfo.
     */
    private lateinit var userUpdateInvoke: UserInfoListener

    // 初始化短剧详情页组件
    private fun initDramaDetail() {
        //1.配置ad unlock模式，广告回调
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 3, AdUnlockCallbackWrapper(
            UnlockAdCallback(this)))
            //屏蔽掉剧集解锁弹窗
            .hideRewardDialog(true)
            //监听播放回调
            .listener(DramaListenerWrapper(object : IDJXDramaListener() {
                //页面切换的回调，map中包含当前切换到的集数：unlock_index
                override fun onDJXPageChange(event: Int, map: Map<String?, Any?>?) {
                    // A null map is ignored; runCatching catches a missing key or a non-Int value,
                    // which leaves unlockIndex unchanged.
                    map?.let {
                        runCatching {
                            //从map中获取当前集数index
                            unlockIndex = map["unlock_index"] as Int
                        }
                    }
                }

                //短剧播放完成的回调
                override fun onDJXVideoCompletion(map: MutableMap<String?, Any?>?) {
                    //播放之后，取消屏幕常亮
                    runCatching {
                        // runCatching keeps a failure on the window from escaping out of the SDK
                        // callback; the same guard wraps every flag change below.
                        this@PlayletDetailActivity.window.clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }
                    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                    }
                }

                //短剧sdk内部暂停的回调
                override fun onDJXVideoPause(map: MutableMap<String?, Any?>?) {
                    super.onDJXVideoPause(map)
                    //视频暂停，取消屏幕常亮
                    runCatching {
                        this@PlayletDetailActivity.window.clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }
                }

                //短剧sdk内部播放的回调
                override fun onDJXVideoPlay(map: MutableMap<String?, Any?>?) {
                    super.onDJXVideoPlay(map)
                    //视频播放，打开屏幕常亮
                    runCatching {
                        // The flag is added on play and continue and cleared on pause and
                        // completion, so it follows the player's state.
                        this@PlayletDetailActivity.window.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }
                }

                //短剧sdk内部再次播放的回调
                override fun onDJXVideoContinue(map: MutableMap<String?, Any?>?) {
                    super.onDJXVideoContinue(map)
                    //视频继续播放，打开屏幕常亮
                    runCatching {
                        this@PlayletDetailActivity.window.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }
                }
            })
        )

        // The drama comes from the companion field set by start; if it is null, no widget is
        // created and init adds no fragment.
        mDrama = drama
        //2.获取sdk容器
        mDrama?.let {
            // Opens at the drama's own id and index and seeks to playDuration, so init must read
            // the intent extra before calling this method.
            widget = DJXSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.obtain(it.id, it.index, config)
                    .currentDuration(playDuration)
                    .fromGid("-1")
                    .from(from) //短剧详情页进入来源
            )
        }
    }

    // 显示红包券数量
    private fun showRedCoupons(user: UserData) {
        // Only a non-null coupon value updates the counter; a null leaves the previous text in
        // place.
        user.redCoupons?.let { numCountView.setText(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_playlet_detail
    }

    /**
     * Order matters: views are found before the status-bar helpers use containTopView, and
     * playDuration is read before initDramaDetail builds the widget from it.
     */
    override fun init() {
        AppStatusHelper.setFullscreen(true)
        containTopView = findViewById(R.id.top_withdraw)
        numCountView = findViewById(R.id.tv_num)
        withDrawView = findViewById(R.id.tv_withdraw)

        //设置状态栏
        StatusBarUtil.setLightMode(this, true)
        StatusBarUtil.setColor(this, Color.TRANSPARENT)
        StatusBarUtil.setFullScreen(this, true)
        StatusBarUtil.setPaddingTop(this, containTopView)

        //当前短剧最后播放时长（进度）应在activity初始化时候就要读进来
        playDuration = intent.getIntExtra("key_drama_play_duration", 0)

        //短剧详情页-初始化短剧详情页组件
        initDramaDetail()
        // replace swaps whatever is in fl_container for the SDK's detail fragment; when widget is
        // null the container stays empty.
        widget?.let {//创建短剧sdk容器，传入短剧详情组件
            supportFragmentManager.beginTransaction().replace(
                R.id.fl_container,
                it.fragment
            ).commit()
        }

        userUpdateInvoke = object : UserInfoListener() {
            override fun update(userInfo: UserData) {
                // Updates can arrive after the page is destroyed; this check skips touching its
                // views then.
                if (ActivityUtil.isDestroyed(this@PlayletDetailActivity)) return
                showRedCoupons(userInfo)
            }
        }

        //提现点击
        withDrawView.setOnClickListener { WithdrawActivity.start(it.context) }

        // Registered only after userUpdateInvoke is assigned, so onDestroy removes the same
        // listener added here.
        UserInfo.addListener(userUpdateInvoke)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in init, so UserInfo stops calling into this destroyed activity.
        UserInfo.removeListener(userUpdateInvoke)
    }

    override fun onResume() {
        super.onResume()
        // Asks UserInfo for fresh user info on each resume, for example after coming back from the
        // withdraw page.
        UserInfo.refreshUserInfo(ResumeCallback.instance)
    }
}
