/*
 * Holds one image slot for an upload form: the text view reports taps through addClick, and once
 * setBitmap receives a Uri the image replaces the text and the Uri is kept. uploadedUrl is a
 * separate holder that callers fill in.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mmsavings.luckbookkeeppro.R

class UploadView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // 定义变量
    private val imageView: ImageView
    private val textView: TextView

    /**
     * While null, taps on the text do nothing.
     */
    var addClick:(() -> Unit)? = null

    var uri: Uri? = null

    /**
     * 上传完成之后的地址
     */
    var uploadedUrl: String? = null


    init {
        //设置内容内容布局文件
        LayoutInflater.from(context).inflate(R.layout.widget_upload_view, this)
        imageView = findViewById(R.id.img)
        textView = findViewById(R.id.tv)
        textView.setOnClickListener {
            addClick?.invoke()
        }
    }

    /**
     * The switch goes one way: nothing here shows the text again.
     */
    fun setBitmap(uri: Uri){
        imageView.visibility = View.VISIBLE
        textView.visibility = View.GONE
        this.uri = uri
        imageView.setImageURI(uri)
    }

}
