package com.pelrizo.happlaylet.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A screen that sets its layout, then calls init(). */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init(), so init can look up its views.
        setContentView(getLayoutId())
        init()
    }
}
