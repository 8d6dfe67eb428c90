/*
 * Shows the user's watch history as a paged list of dramas, with each row drawn by
 * PlayletHisDelegate. Pages of 12 come from WatchHistory inside a lifecycle coroutine. canLoad
 * stops a second request from starting while one is running, and page moves on only when a
 * non-empty page arrives. Pull-to-refresh resets page to 1, and load-more continues from the
 * current page. The toolbar menu opens a confirmation dialog whose positive button clears the
 * stored history and empties the list before loading again.
 */
package com.pelrizo.happlaylet.ui.playlethis

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.WatchHistory
import com.bytedance.sdk.djx.model.DJXDrama
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.BaseActivity
import com.pelrizo.happlaylet.utils.AppStatusHelper
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.happlaylet.widget.XToolBar
import com.pelrizo.happlaylet.widget.dialog.CommonDialog
import kotlinx.coroutines.launch

class PlayletHisActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PlayletHisActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var nav: XToolBar
    private lateinit var listView: NormalRecyclerView
    /**
     * Next page to request, starting at 1; the first page is passed to addData with its second
     * argument set to true.
     */
    private var page = 1
    /**
     * False while a load coroutine runs; loadData returns at once while it is false.
     */
    private var canLoad = true

    private fun initList() {
//注册列表
        listView.adapter.register(DJXDrama::class.java, PlayletHisDelegate())
        listView.setLoadData {
            // Refresh restarts at the first page; load-more leaves page as is, so it asks for the
            // page after the last non-empty one.
            page = 1
            loadData()
        }
        listView.setLoadMore {
            loadData()
        }
        loadData()
    }

    /**
     * 加载历史记录
     */
    private fun loadData() {
//加锁以相同节奏分页获取
        if (!canLoad) return
        lifecycleScope.launch {
            canLoad = false
//第几页
            val data = WatchHistory.load(page, 12)
            // Example: page 2 returns 12 items, they are added and page becomes 3; a null or empty
            // result leaves page at 2, so the next load-more asks for page 2 again.
            if (data != null && data.isNotEmpty()) {
                listView.addData(data, page == 1)
                page++
            } else {
                canLoad = true
                listView.finishLoad()
            }
            canLoad = true
            listView.finishLoad()
        }
    }

    // 清空记录弹窗的点击事件
    private class ClearHistoryListener(private val activity: PlayletHisActivity) : CommonDialog.DialogViewListener {
        override fun onViewCreated(dialog: CommonDialog?, view: View) {

        }

        /**
         * Confirming clears the whole history, then reloads from the first page.
         */
        override fun onPositiveClick(dialog: CommonDialog?) {
            dialog?.dismiss()
            // Storage is cleared first, then the list is emptied and page reset, so the reload
            // that follows asks for page 1 of an empty history.
            WatchHistory.clear()
            activity.listView.setData(emptyList(), true)
//重置page
            activity.page = 1
//刷新一遍列表
            activity.loadData()
        }

        override fun onNegativeClick(dialog: CommonDialog?) {
            dialog?.dismiss()
        }
    }

    override fun init() {
        nav = findViewById(R.id.navigation_bar)
        listView = findViewById(R.id.list_view)

        nav.setCenterTitle("观看记录")
//显示右侧菜单
        nav.inflateMenu(R.menu.his_menu)
//点击菜单，弹出清空记录弹窗
        nav.setOnMenuItemClickListener { item: MenuItem ->
            val builder = CommonDialog.Builder()
            builder.setTitle("提示")
            builder.setMessage("点击确认将清除全部历史记录")
            builder.setGravity(Gravity.CENTER)
            builder.setPositiveText("确认")
            builder.setNegativeText("拒绝")
            // Only the positive button changes any data; the negative button just dismisses the
            // dialog.
            builder.setListener(ClearHistoryListener(this))
            builder.show(supportFragmentManager)
            true
        }
        initList()
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_playlet_collect
    }

    override fun onResume() {
        super.onResume()
        AppStatusHelper.update(this)
    }
}
