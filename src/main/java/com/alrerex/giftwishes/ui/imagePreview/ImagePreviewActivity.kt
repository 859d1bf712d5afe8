package com.alrerex.giftwishes.ui.imagePreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseActivity
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_image_preview.*

/**
 * Shows one picture (an event cover, a gift, an avatar) over the whole screen; a tap closes it.
 */
class ImagePreviewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "extra_url"

        fun startActivity(context: Context, url: String) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        if (url.isNotEmpty()) Glide.with(this).load(url).into(ivPreview)
        ivPreview.setOnClickListener { finish() }
        btnClose.setOnClickListener { finish() }
    }

    /** Nothing here talks to the server; the screen below handles a lost session. */
    override fun userUnauthorized() = finish()
}
