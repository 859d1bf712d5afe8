package com.alrerex.giftwishes.create

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import com.alrerex.giftwishes.AppTest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * What the create tests share: screens whose controller the test keeps (so a picked photo comes
 * back as the host delivers it: paused, result, resumed), the host's camera, gallery and crop
 * answers, and reading the server's events.
 */
abstract class CreateTestSupport : AppTest() {

    private val own = mutableListOf<ActivityController<*>>()

    @After
    fun closeOwn() {
        own.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle()
    }

    /** Starts [cls] and keeps its controller, for screens that get results from other apps. */
    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A {
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()
        own += controller
        idle()
        return controller.get()
    }

    /** The controller [launch] keeps for [activity]. */
    fun controllerOf(activity: Activity): ActivityController<*> = own.first { it.get() === activity }

    /** Launches the activity the app started last (see [launch]). */
    @Suppress("UNCHECKED_CAST")
    fun followKept(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Answers the last activity [activity] started for a result, as the host does: pause, result, resume. */
    fun answer(activity: Activity, data: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
        val started = shadowOf(activity).nextStartedActivityForResult ?: error("nothing was started for a result")
        val controller = controllerOf(activity)
        controller.pause().stop()
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        controller.restart().resume()
        idle()
        return started.intent
    }

    /** A small PNG in the app's cache dir. */
    fun smallBitmap(name: String = "pick.png"): File {
        val file = File(app.cacheDir, name)
        FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The user lets the app use the camera and storage; a camera app is installed. */
    fun grantImagePermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = ComponentName("com.example.camera", "com.example.camera.Camera")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(camera)
        pm.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Chooses [item] (0 camera, 1 gallery) in the photo menu that is showing. */
    fun choosePhotoMenuItem(item: Int) {
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.listView.performItemClick(null, item, item.toLong())
        idle()
    }

    /** Takes a photo with the camera app the screen opened, then crops it: the crop screen's result. */
    fun takePhotoAndCrop(activity: Activity) {
        choosePhotoMenuItem(0)
        val cameraIntent = answerCamera(activity)
        check(cameraIntent.action == MediaStore.ACTION_IMAGE_CAPTURE)
        crop(activity)
    }

    private fun answerCamera(activity: Activity): Intent {
        val started = shadowOf(activity).peekNextStartedActivityForResult() ?: error("camera not opened")
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        smallBitmap().copyTo(File(output.path!!), overwrite = true)
        return answer(activity, null)
    }

    /** CropImageActivity answers with the cropped file's Uri. */
    private fun crop(activity: Activity) {
        val request = shadowOf(activity).peekNextStartedActivityForResult() ?: error("crop screen not opened")
        check(request.intent.component!!.className.endsWith("CropImageActivity"))
        check(request.intent.getStringExtra("Crop_mode") == "Default")
        val cropped = File(app.cacheDir, "cropped${System.nanoTime()}.png")
        File(request.intent.data!!.path!!).copyTo(cropped)
        answer(activity, Intent().setData(Uri.fromFile(cropped)))
    }

    /** Picks the day [daysAhead] from today in the date dialog shown under [tag], and confirms it. */
    fun pickDate(fm: FragmentManager, tag: String, daysAhead: Int) {
        val dialog = (fm.findFragmentByTag(tag) as DialogFragment).dialog as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead) }
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** [waitUntil], naming the last toast when it times out (the screens report failures in toasts). */
    fun awaitShown(what: String, condition: () -> Boolean) {
        try {
            waitUntil(what, condition = condition)
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; last toast: ${lastToast()}")
        }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun clickDialogButton(which: Int) {
        (latestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /** The profile's saved shipping address, as a profile edit would have left it. */
    fun saveProfileAddress() {
        val p = prefs()
        p.putObject("shipping_address_street", "1 Main St", String::class.java)
        p.putObject("shipping_address_apartment", "2", String::class.java)
        p.putObject("shipping_address_country", "US", String::class.java)
        p.putObject("shipping_address_city", "Boston", String::class.java)
        p.putObject("shipping_address_postal_code", "02101", String::class.java)
    }

    /** [userId]'s events as the server holds them (newest API view). */
    fun eventsOf(userId: Int): List<JsonObject> {
        val request = Request.Builder().url(server.url() + "/api/v1/events/get-my-events?page=1&per_page=50")
            .header("Authorization", "Bearer " + server.tokenFor(userId)).build()
        OkHttpClient().newCall(request).execute().use { response ->
            val body = JsonParser.parseString(response.body()!!.string()).asJsonObject
            return body.getAsJsonArray("events").map { it.asJsonObject }
        }
    }
}
