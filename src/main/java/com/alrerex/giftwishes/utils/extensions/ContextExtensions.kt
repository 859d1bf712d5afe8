package com.alrerex.giftwishes.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// region Toasts: receiver forms (Context, Fragment) and argument form (context first).
// A gravity (e.g. Gravity.CENTER) places the toast; null keeps the default place.

fun Context.toast(message: CharSequence, gravity: Int? = null) = showToast(this, message, Toast.LENGTH_SHORT, gravity)

fun Fragment.toast(message: CharSequence, gravity: Int? = null) {
    context?.let { showToast(it, message, Toast.LENGTH_SHORT, gravity) }
}

@JvmName("toastIn")
fun toast(context: Context, message: CharSequence, gravity: Int? = null) = showToast(context, message, Toast.LENGTH_SHORT, gravity)

@JvmName("toastInFragment")
fun toast(fragment: Fragment, message: CharSequence, gravity: Int? = null) = fragment.toast(message, gravity)

fun Context.longToast(message: CharSequence, gravity: Int? = null) = showToast(this, message, Toast.LENGTH_LONG, gravity)

fun Fragment.longToast(message: CharSequence, gravity: Int? = null) {
    context?.let { showToast(it, message, Toast.LENGTH_LONG, gravity) }
}

@JvmName("longToastIn")
fun longToast(context: Context, message: CharSequence, gravity: Int? = null) = showToast(context, message, Toast.LENGTH_LONG, gravity)

@JvmName("longToastInFragment")
fun longToast(fragment: Fragment, message: CharSequence, gravity: Int? = null) = fragment.longToast(message, gravity)

private fun showToast(context: Context, message: CharSequence, duration: Int, gravity: Int?) {
    val toast = Toast.makeText(context, message, duration)
    gravity?.let { toast.setGravity(it, 0, 0) }
    toast.show()
}

// endregion

// region Resources

/**
 * Without format arguments the text is returned as written (a "%" in it stays as it is).
 */
fun Context.string(@StringRes res: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getString(res) else getString(res, *formatArgs)

fun Fragment.string(@StringRes res: Int, vararg formatArgs: Any?): String = requireContext().string(res, *formatArgs)

@JvmName("stringOf")
fun string(context: Context, @StringRes res: Int, vararg formatArgs: Any?): String = context.string(res, *formatArgs)

fun Context.color(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

fun Fragment.color(@ColorRes res: Int): Int = ContextCompat.getColor(requireContext(), res)

@JvmName("colorOf")
fun color(context: Context, @ColorRes res: Int): Int = ContextCompat.getColor(context, res)

fun Context.getCompatColor(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

fun Context.drawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Fragment.drawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(requireContext(), res)

@JvmName("drawableOf")
fun drawable(context: Context, @DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(context, res)

// endregion

// region Network and other apps

/**
 * True when the active network can reach the internet.
 */
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    @Suppress("DEPRECATION")
    return manager.activeNetworkInfo?.isConnected == true
}

fun Fragment.isNetworkAvailable(): Boolean = context?.isNetworkAvailable() == true

@JvmName("isNetworkAvailableIn")
fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

/**
 * True when the app with this package name is installed.
 */
fun Context.isAppAvailable(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

@JvmName("isAppAvailableIn")
fun isAppAvailable(context: Context, packageName: String): Boolean = context.isAppAvailable(packageName)

fun Context.openLinkInBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        toast(url)
    }
}

fun Fragment.openLinkInBrowser(url: String) {
    context?.openLinkInBrowser(url)
}

// endregion

// region Files

/**
 * Where the app keeps its pictures (photos taken, picked, cropped, screenshots).
 */
private fun Context.imagesDirectory(): File =
    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(filesDir, Environment.DIRECTORY_PICTURES), "images")

/**
 * A file of this name in the app's picture directory (the directory is created if missing).
 */
fun getAppImagesDir(context: Context, fileName: String): File {
    val dir = context.imagesDirectory()
    dir.mkdirs()
    return File(dir, fileName)
}

/**
 * Creates the app's picture directory if it is missing.
 */
fun createAppDirectories(context: Context) {
    context.imagesDirectory().mkdirs()
}

/**
 * A new empty JPEG file in the app's picture directory, named by the time of creation.
 */
@Throws(IOException::class)
fun Context.createImageFile(): File {
    val dir = imagesDirectory()
    dir.mkdirs()
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    return File.createTempFile("JPEG_${timeStamp}_", ".jpg", dir)
}

@Throws(IOException::class)
@JvmName("createImageFileIn")
fun createImageFile(context: Context): File = context.createImageFile()

// endregion

// region Device

/**
 * Manufacturer and model, e.g. "Google Pixel 7"; the model alone when it already names the maker.
 */
fun getDeviceName(): String? {
    val manufacturer = Build.MANUFACTURER ?: ""
    val model = Build.MODEL ?: return manufacturer.ifEmpty { null }
    val name = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
    return name.trim().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

/**
 * The country code (e.g. "ae") of a location, or null without a location or a geocoder answer.
 */
fun getCountryFromLocation(context: Context, location: Location?): String? {
    location ?: return null
    return try {
        @Suppress("DEPRECATION")
        Geocoder(context, Locale.getDefault())
            .getFromLocation(location.latitude, location.longitude, 1)
            ?.firstOrNull()?.countryCode
    } catch (e: Exception) {
        null
    }
}

/**
 * A dialog width in pixels: the screen width less the given share of it (0.15 leaves 85%).
 */
fun getCustomDialogWidthInPx(share: Double, activity: Activity): Int {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    activity.windowManager.defaultDisplay.getMetrics(metrics)
    return (metrics.widthPixels * (1 - share)).toInt()
}

// endregion
