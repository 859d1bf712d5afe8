/*
 * Shows the title, owner name, expiry date and cover of the Event passed in the intent. When the
 * image loader calls its onFallback callback, it asks for storage write permission, draws the root
 * view into a JPEG file on a worker thread, and finishes with RESULT_OK and the file path under
 * "filePath". Refusal, a permission error, a failed capture, or a null file from createImageFile
 * closes the screen. The capture path never sets a cancelled result.
 */
package com.alrerex.giftwishes.ui.presetFrame

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.utils.extensions.createImageFile
import com.alrerex.giftwishes.utils.extensions.getLocalCalendar
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_preset_frame.*

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class PresetFrameActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_EVENT = "extra_event"
    }

    /**
     * Assigned only in requestPermissions, so onDestroy checks isInitialized before disposing.
     */
    internal lateinit var disposable: Disposable
    private var imageFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preset_frame)

        intent?.let {
            val event = it.getParcelableExtra<Event>(EXTRA_EVENT)
            event?.let {
                it.endDate?.let { date ->
                    val cal = date.getLocalCalendar()
                    // Day and month get leading zeros and the year has four digits, in the
                    // device's default locale.
                    val pattern = "dd/MM/yyyy"
                    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
                    val s = sdf.format(cal.time)
                    tvExpirity.text = getString(R.string.expiry_, s)
                }
                tvEventTitle.text = it.title
                tvUsername.text = it.user?.fullName()
                // The full photo url is tried first, then the thumbnail url.
                ivCover.loadRoundCornersImageWithFallback(it.photo?.url ?: it.photo?.thumb?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_10), onFallback = {
                    requestPermissions()
                })
            }
        }
    }

    private fun requestPermissions() {
        disposable = RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({
                    // The flag is the grant result; on denial a toast is shown and the screen
                    // closes without setting a result.
                    if (it) {
                        takeScreenshot()
                    } else {
                        toast(string(R.string.allow_permission))
                        finish()
                    }
                },{
                    toast(string(R.string.allow_permission))
                    finish()
                })
    }

    private fun takeScreenshot() {
        // Drawing and file writing happen off the main thread; rootView is drawn from this worker
        // thread.
        Thread {
            try {
                imageFile = createImageFile()
                imageFile?.let {
                    // The bitmap matches the root view's current pixel size; at ARGB_8888 a
                    // 1080x1920 view takes 1080*1920*4 ≈ 8.3 MB.
                    val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    rootView.draw(canvas)
                    FileOutputStream(it).use { imageOut ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut)
                        imageOut.flush()
                    }

                    returnResult()
                } ?: run {
                    finish()
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers errors such as OutOfMemoryError from
                // createBitmap.
                showToast(e.message ?: "unable to take screenshot")
            }
        }.start()
    }

    private fun returnResult() {
        // Called on the worker thread, after the file has been written and closed.
        val intent = Intent()
        imageFile?.let {
            intent.putExtra("filePath", it.absolutePath)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showToast(text: String) {
        runOnUiThread {
            toast(text)
        }
        // finish runs on the calling thread, not inside runOnUiThread.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::disposable.isInitialized) disposable.dispose()
    }
}
