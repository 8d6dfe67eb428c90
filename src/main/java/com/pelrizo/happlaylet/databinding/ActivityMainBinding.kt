/*
 * Inflates the main screen layout and looks up its bottom navigation bar, page pager and treasure
 * box once, so callers can reach them as fields.
 */
package com.pelrizo.happlaylet.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.widget.TreasureBoxView

/** The views of activity_main. */
class ActivityMainBinding private constructor(val root: View) {
    val navView: BottomNavigationView = root.findViewById(R.id.nav_view)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val treasureBox: TreasureBoxView = root.findViewById(R.id.treasure_box)

    companion object {
        // Inflates with no parent, so the caller must set root as the content view itself.
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
