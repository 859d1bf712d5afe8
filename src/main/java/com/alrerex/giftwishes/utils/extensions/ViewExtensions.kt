package com.alrerex.giftwishes.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType

// region Visibility: receiver and argument forms

fun View.show() {
    visibility = View.VISIBLE
}

@JvmName("showView")
fun show(view: View) = view.show()

/**
 * GONE by default; INVISIBLE (keeps its space) when gone is false.
 */
fun View.hide(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

@JvmName("hideView")
fun hide(view: View, gone: Boolean = true) = view.hide(gone)

fun View.invisible() {
    visibility = View.INVISIBLE
}

// endregion

// region Clicks

/**
 * One listener for several children of this view, found by id; missing ids are skipped.
 */
fun View.setOnClickListener(listener: View.OnClickListener, vararg ids: Int) {
    ids.forEach { findViewById<View>(it)?.setOnClickListener(listener) }
}

@JvmName("setOnClickListenerOf")
fun setOnClickListener(view: View?, listener: View.OnClickListener, vararg ids: Int) {
    view?.setOnClickListener(listener, *ids)
}

/**
 * Clicks with double taps dropped: after a click, further clicks within 500 ms are ignored.
 */
fun View.onRxClick(action: (View) -> Unit): Disposable =
    Observable.create<View> { emitter ->
        setOnClickListener { emitter.onNext(it) }
        emitter.setCancellable { setOnClickListener(null) }
    }
        .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe({ action(it) }, { it.printStackTrace() })

@JvmName("onRxClickOf")
fun onRxClick(view: View, action: (View) -> Unit): Disposable = view.onRxClick(action)

// endregion

// region Keyboard

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View?) {
    view?.hideKeyboard()
}

/**
 * Focuses this view and opens the keyboard for it once the view is attached.
 */
fun View.showKeyboard3() {
    requestFocus()
    post {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

// endregion

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * The text typed in, without surrounding spaces.
 */
fun TextView.fetchText(): String = text?.toString()?.trim() ?: ""

fun Float.convertDipToPx(resources: Resources): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics).toInt()

@JvmName("convertDipToPxOf")
fun convertDipToPx(dip: Float, resources: Resources): Int = dip.convertDipToPx(resources)

/**
 * Draws attention to the view: it grows by 10% and back, over and over.
 */
fun View.animateScaleView() {
    val animation = ScaleAnimation(1f, 1.1f, 1f, 1.1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 600
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }
    startAnimation(animation)
}

// region Images (Glide)

fun ImageView.loadImage(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

fun ImageView.loadImage(url: String) {
    Glide.with(this).load(url).into(this)
}

/**
 * onError is called when the image can't be loaded, onReady when it has loaded.
 */
fun ImageView.loadRoundCornersImage(url: String, radius: Int, margin: Int = 0, cornerType: CornerType = CornerType.ALL,
                                    onError: (() -> Unit)? = null, onReady: (() -> Unit)? = null) {
    var request = Glide.with(this)
        .load(url)
        .transform(CenterCrop(), RoundedCornersTransformation(radius, margin, cornerType))
    if (onError != null || onReady != null) {
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                onError?.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onReady?.invoke()
                return false
            }
        })
    }
    request.into(this)
}

fun ImageView.loadRoundCornersImage(uri: Uri, radius: Int, margin: Int = 0, cornerType: CornerType = CornerType.ALL) {
    Glide.with(this)
        .load(uri)
        .transform(CenterCrop(), RoundedCornersTransformation(radius, margin, cornerType))
        .into(this)
}

/**
 * Like loadRoundCornersImage, but an empty or failing url shows a fallback instead: errorResId
 * when given, else a plain shape of fallbackColor. onFallback is called once the image is settled
 * (loaded or fallen back), so callers can go on with what is shown.
 */
fun ImageView.loadRoundCornersImageWithFallback(url: String?, radius: Int, margin: Int = 0,
                                                cornerType: CornerType = CornerType.ALL,
                                                fallbackColor: Int = Color.LTGRAY,
                                                centerCrop: Boolean = true,
                                                errorResId: Int? = null,
                                                onFallback: (() -> Unit)? = null) {
    val fallback = errorResId?.let { ContextCompat.getDrawable(context, it) } ?: ColorDrawable(fallbackColor)
    val corners = RoundedCornersTransformation(radius, margin, cornerType)
    var request = Glide.with(this)
        .load(if (url.isNullOrEmpty()) null else url)
        .placeholder(fallback)
        .error(fallback)
        .fallback(fallback)
    request = if (centerCrop) request.transform(CenterCrop(), corners) else request.transform(corners)
    if (onFallback != null) {
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // An empty url fails at once, before the first layout; a real load ends after it.
                post { onFallback() }
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onFallback()
                return false
            }
        })
    }
    request.into(this)
}

// The same, for the callers that name the corner argument corners, cornersType or
// transformationType.
fun ImageView.loadRoundCornersImageWithFallback(url: String?, radius: Int, corners: CornerType) =
    loadRoundCornersImageWithFallback(url, radius, 0, corners)

fun ImageView.loadRoundCornersImageWithFallback(url: String?, radius: Int, cornersType: CornerType, margin: Int = 0) =
    loadRoundCornersImageWithFallback(url, radius, margin, cornersType)

fun ImageView.loadRoundCornersImageWithFallback(url: String?, radius: Int, transformationType: CornerType,
                                                margin: Int = 0, fallbackColor: Int = Color.LTGRAY) =
    loadRoundCornersImageWithFallback(url, radius, margin, transformationType, fallbackColor)

// endregion
