/*
 * Shows the app name and installed version as one centred text view built in code, with no layout
 * file; launch opens the screen.
 */
package com.pelrizo.happlaylet.ui.about

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mmsavings.luckbookkeeppro.R

/** The app's name and version. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the package manager, so it is the version of the installed package.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        // This one view is the whole screen.
        setContentView(TextView(this).apply {
            text = "${getString(R.string.app_name)}\n版本 $version"
            gravity = Gravity.CENTER
            textSize = 18f
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.WHITE)
        })
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
