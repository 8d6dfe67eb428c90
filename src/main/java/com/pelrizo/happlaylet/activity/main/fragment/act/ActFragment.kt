/*
 * Shows the sign-in days and the task list from AccountApi inside a view-bound coroutine. load()
 * fetches both lists, then rebuilds both containers from scratch. Each task view gets load as its
 * callback, so an action on any task refreshes the whole tab. Because the coroutine lives in
 * viewLifecycleOwner's scope, a load still running when the view is destroyed is cancelled.
 */
package com.pelrizo.happlaylet.activity.main.fragment.act

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.widget.SignView
import com.pelrizo.happlaylet.widget.TaskItemView
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** The act tab: the sign-in days and the user's tasks, reloaded whenever a task asks. */
class ActFragment : Fragment() {
    /**
     * Set in onCreateView before load runs.
     */
    private lateinit var signContainer: LinearLayout
    private lateinit var taskContainer: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_act, container, false)
        signContainer = view.findViewById(R.id.sign_container)
        taskContainer = view.findViewById(R.id.task_container)
        // Must come after both containers are found, since load writes into them.
        load()
        return view
    }

    fun load() {
        // The empty handler swallows any failure, which leaves both containers as they were.
        viewLifecycleOwner.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val api = NetClient.create(AccountApi::class.java)
            // signs finishes before tasks starts; the two requests run one after the other.
            val signs = api.signs().data
            val tasks = api.tasks().data
            // Cleared only after both requests return, so the old rows stay visible while loading.
            signContainer.removeAllViews()
            // Each day gets weight 1 with width 0, so the days share the row equally; -2 is
            // WRAP_CONTENT for the height.
            signs.forEach { day ->
                signContainer.addView(SignView(requireContext()).apply { setLayoutWithContent(day) },
                    LinearLayout.LayoutParams(0, -2, 1f))
            }
            // Rebuilt in the order the server returned.
            taskContainer.removeAllViews()
            tasks.forEachIndexed { i, task ->
                taskContainer.addView(TaskItemView(requireContext(), null) { load() }.apply {
                    // The last flag is true only for the final row; for three tasks, only index 2.
                    bind(requireActivity(), task, i == tasks.lastIndex)
                })
            }
        }
    }
}
