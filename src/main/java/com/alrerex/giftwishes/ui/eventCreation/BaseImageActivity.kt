/*
 * Lets a subclass screen pick a cover image from the camera or the gallery, copy it into a new
 * local file, send that file to CropImageActivity, and then use the cropped file as an event or
 * gift cover. openPhotoMenu records which cover is wanted and starts one of two permission-gated
 * launches. onActivityResult then runs in two stages, first the camera or gallery branch and then
 * the crop branch. Across those stages the state is carried in outputFileUri, stepViewPager and
 * lastStateEventOrGift, which are saved and restored with the instance state so the flow can
 * survive the activity being recreated.
 */
package com.alrerex.giftwishes.ui.eventCreation

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity
import com.alrerex.giftwishes.utils.extensions.createImageFile
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImage
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.addTo

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.io.NoSuchFileException

import org.apache.commons.io.IOUtils

import timber.log.Timber

abstract class BaseImageActivity : BaseInjectActivity() {

    /**
     * Target file for the camera capture, replaced by a fresh file on each gallery result; it is
     * lateinit, so it must be assigned before the camera branch of onActivityResult reads it.
     */
    private lateinit var outputFileUri: Uri
    /**
     * 1 routes the crop result to the event cover, 2 to giftCoverPath; only openPhotoMenu and
     * state restore set it.
     */
    private var lastStateEventOrGift = 1
    /**
     * Selects which view shows the cropped event cover: -1, 0 or 1, and any other value updates no
     * view.
     */
    private var stepViewPager = -1
    /**
     * Holds the path of the cropped, possibly recompressed event cover file; it stays empty until
     * an event crop completes.
     */
    var eventCoverPath = ""
    var giftCoverPath = ""

    /**
     * These codes only tell the three results apart in onActivityResult, so they must stay
     * distinct.
     */
    companion object {
        private const val GALLERY_REQUEST = 777
        private const val CAMERA_REQUEST = 666
        private const val CROP_REQUEST = 567
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys here must match those written in onSaveInstanceState; missing keys fall back to
        // the same defaults as the field initializers.
        savedInstanceState?.let { state ->
            state.getParcelable<Uri>("outputFileUri")?.let { outputFileUri = it }
            stepViewPager = state.getInt("stepViewPager", -1)
            lastStateEventOrGift = state.getInt("lastStateEventOrGift", 1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check is required because reading an unassigned lateinit property throws.
        if (::outputFileUri.isInitialized) outState.putParcelable("outputFileUri", outputFileUri)
        outState.putInt("stepViewPager", stepViewPager)
        outState.putInt("lastStateEventOrGift", lastStateEventOrGift)
    }

    /**
     * Example: openPhotoMenu(1) sets lastStateEventOrGift to 2, so the crop result only fills
     * giftCoverPath; the default -1 and 0 both mean an event cover.
     */
    fun openPhotoMenu(stepViewPager: Int = -1) {
        this.stepViewPager = stepViewPager
        lastStateEventOrGift = if (stepViewPager == 1) 2 else 1
        // Item 0 opens the camera and item 1 the gallery; the dialog is dismissed after any item.
        val menuArray = resources.getStringArray(R.array.profile_photo_main_menu)
        MaterialAlertDialogBuilder(activityContext)
            .setItems(menuArray) { dialog, which ->
                when (which) {
                    0 -> openCamera()
                    1 -> openGallery()
                }
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun openGallery() {
        // requestEach emits one result per requested permission, so the picker starts only on the
        // second grant, that is, once both storage permissions are granted.
        var countAllow = 0
        RxPermissions(activityContext)
            .requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe({ permission ->
                when {
                    permission.granted -> {
                        countAllow++
                        if (countAllow == 2) {
                            val pickPhoto = Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            startActivityForResult(pickPhoto, GALLERY_REQUEST)
                        }
                    }
                    // A permission denied with the rationale flag cleared matches neither branch,
                    // so nothing is shown for it.
                    permission.shouldShowRequestPermissionRationale -> {
                        // Denied permission without ask never again
                        openInformationDialog(getString(R.string.permission_read_write_external_storage_confirm), false)
                    }
                }
            }, { /*error*/ })
            .addTo(destroyDisposable)
    }

    private fun openCamera() {
        // Empty VM policy so a file:// URI can be handed to the camera app
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        // isShow stops a second dialog when both permissions are denied in one request; the dialog
        // callback clears the block again.
        var countAllow = 0
        var isShow = true
        RxPermissions(activityContext)
            .requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe({ permission ->
                when {
                    permission.granted -> {
                        countAllow++
                        if (countAllow == 2) {
                            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // With no camera app to handle the intent nothing happens and
                            // outputFileUri is left unchanged.
                            if (takePictureIntent.resolveActivity(activityContext.packageManager) != null) {
                                // The URI is stored before the launch because the camera branch of
                                // onActivityResult reads the captured image back from it.
                                outputFileUri = Uri.fromFile(activityContext.createImageFile())
                                takePictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                                startActivityForResult(takePictureIntent, CAMERA_REQUEST)
                            }
                        }
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        // Denied permission without ask never again
                        if (isShow) {
                            isShow = false
                            openInformationDialog(getString(R.string.permission_camera_write_external_storage_confirm), false) {
                                isShow = true
                            }
                        }
                    }
                }
            },  { error ->
                Toast.makeText(activityContext, "error " + error.message, Toast.LENGTH_LONG).show()
            })
            .addTo(destroyDisposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, including a cancelled crop, is ignored, so both cover paths keep
        // their earlier values.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST -> {
                    // The picked content is copied into a new local file so that the crop screen
                    // always receives a file URI.
                    outputFileUri = Uri.fromFile(createImageFile())
                    Timber.e("outputFileUri = ${outputFileUri.path}")
                    try {
                        // A result with no data throws here and falls to the last catch, which
                        // shows the file-not-found toast.
                        val fileInputStream = activityContext.contentResolver.openInputStream(data?.data!!)
                        try {
                            // The nested finally blocks close the output and then the input, even
                            // if the copy throws.
                            val fileOutputStream = FileOutputStream(outputFileUri.path ?: "")
                            try {
                                IOUtils.copy(fileInputStream, fileOutputStream)
                            } finally {
                                fileOutputStream.close()
                            }
                        } finally {
                            fileInputStream?.close()
                        }

                        try {
                            // The decode only checks that the copy is a readable image; the bitmap
                            // is not kept, and a decode failure is logged without starting the
                            // crop.
                            val selectedImage: Bitmap? = if (Build.VERSION.SDK_INT < 28) {
                                // Below API 28 the MediaStore call is used, and from API 28
                                // ImageDecoder.
                                MediaStore.Images.Media.getBitmap(contentResolver, outputFileUri)
                            } else {
                                val source = ImageDecoder.createSource(contentResolver, outputFileUri)
                                ImageDecoder.decodeBitmap(source)
                            }

                            if (selectedImage != null) {
                                val intent = Intent(activityContext, CropImageActivity::class.java)
                                intent.putExtra("Crop_mode", "Default")
                                intent.data = outputFileUri
                                startActivityForResult(intent, CROP_REQUEST)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: NoSuchFileException) {
                        toast(string(R.string.no_such_file_or_directory))
                    } catch (e: FileNotFoundException) {
                        toast(string(R.string.file_not_found))
                        e.printStackTrace()
                    } catch (e: Exception) {
                        toast(string(R.string.file_not_found))
                        e.printStackTrace()
                    }
                }
                CAMERA_REQUEST -> {
                    // The capture is copied from outputFileUri into a second new file, and that
                    // copy goes to the crop screen.
                    val imagePath = activityContext.createImageFile()
                    try {
                        val `is` = activityContext.contentResolver.openInputStream(outputFileUri)
                        try {
                            val MB = 1024 * 1024
                            // Example: with 300000 bytes available the buffer holds 300000 bytes;
                            // with 0 available it falls back to 1 MiB (1048576 bytes).
                            val buffer = ByteArray(if (`is`!!.available() > 0) Math.min(`is`.available(), MB) else MB)
                            val fos = FileOutputStream(imagePath)
                            try {
                                var len: Int
                                // read returns -1 at end of stream, which ends the loop; each pass
                                // writes only the len bytes actually read.
                                while (`is`.read(buffer).also { len = it } >= 0) {
                                    fos.write(buffer, 0, len)
                                }
                            } finally {
                                fos.close()
                            }
                        } finally {
                            `is`?.close()
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        // An early return means the crop screen is not launched when the copy
                        // fails.
                        return
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                    val intent = Intent(activityContext, CropImageActivity::class.java)
                    intent.putExtra("Crop_mode", "Default")
                    intent.data = Uri.fromFile(imagePath)
                    startActivityForResult(intent, CROP_REQUEST)
                }
                CROP_REQUEST -> {
                    // Only the path of the returned URI is used; a missing URI or path leaves
                    // everything unchanged.
                    val uri = data?.data
                    val path = uri?.path
                    if (path != null) {
                        Timber.d("path = $path, lastStateEventOrGift = $lastStateEventOrGift")
                        // Only event covers are size-checked and shown here; gift covers just
                        // record the path.
                        when (lastStateEventOrGift) {
                            1 -> {
                                val imageFile = File(path)
                                val imageFileSize = imageFile.length()
                                // Recompress covers larger than 5 MB
                                if (imageFileSize / 1024 / 1024 > Constants.MAX_IMAGE_UPLOAD_SIZE) {
                                    // If the file cannot be decoded it is left as it is.
                                    val bitmap = BitmapFactory.decodeFile(path)
                                    if (bitmap != null) {
                                        // Opening the stream truncates the same file, which the
                                        // JPEG at quality 50 then overwrites in place; closing bos
                                        // also closes fileOutputStream.
                                        val fileOutputStream = FileOutputStream(imageFile)
                                        val bos = BufferedOutputStream(fileOutputStream)
                                        try {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                                        } finally {
                                            bos.close()
                                        }
                                    }
                                }
                                when (stepViewPager) {
                                    -1 -> {
                                        // Only the -1 layout hides a placeholder; every branch
                                        // clears the padding so the image fills the view.
                                        findViewById<AppCompatImageView>(R.id.coverPlaceholder)?.hide()
                                        findViewById<AppCompatImageView>(R.id.btnAddEventCover)?.setPadding(0, 0, 0, 0)
                                        findViewById<AppCompatImageView>(R.id.btnAddEventCover)?.loadRoundCornersImage(
                                            Uri.fromFile(imageFile),
                                            resources.getDimensionPixelSize(R.dimen.radius_8)
                                        )
                                    }
                                    0 -> {
                                        findViewById<AppCompatImageView>(R.id.btnAddEventCoverStep1)?.setPadding(0, 0, 0, 0)
                                        findViewById<AppCompatImageView>(R.id.btnAddEventCoverStep1)?.loadRoundCornersImage(
                                            Uri.fromFile(imageFile),
                                            resources.getDimensionPixelSize(R.dimen.radius_8)
                                        )
                                    }
                                    1 -> {
                                        findViewById<ImageView>(R.id.btnAddEventCoverStep2)?.setPadding(0, 0, 0, 0)
                                        findViewById<ImageView>(R.id.btnAddEventCoverStep2)?.loadRoundCornersImage(
                                            Uri.fromFile(imageFile),
                                            resources.getDimensionPixelSize(R.dimen.radius_8)
                                        )
                                    }
                                }
                                // The path is set whatever stepViewPager holds, even when no view
                                // was updated.
                                eventCoverPath = imageFile.path
                            }
                            2 -> {
                                // The gift path is stored as the crop returned it, with no size
                                // check or preview.
                                giftCoverPath = path
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No presenter is supplied here; subclasses may override this.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = null
}
