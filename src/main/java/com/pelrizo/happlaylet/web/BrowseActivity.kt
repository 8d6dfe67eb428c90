/*
 * Opens the url passed under KEY_URL in a full-screen WebView; start builds that intent.
 */
package com.pelrizo.happlaylet.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** A plain in-app web page. */
class BrowseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        // With a client set, links open inside this WebView instead of in another app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        // Without the extra, an empty string is loaded.
        web.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }

    companion object {
        const val KEY_URL = "url"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, BrowseActivity::class.java).putExtra(KEY_URL, url))
        }
    }
}
