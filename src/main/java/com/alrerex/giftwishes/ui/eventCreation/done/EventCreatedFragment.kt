/*
 * Shows the screen that follows event creation, built from an Event and a link id passed as
 * fragment arguments. onViewCreated builds the share link and wires the copy, share-dialog,
 * story-share and done buttons. It also plays a one-shot confetti animation. Story sharing is a
 * round trip: PresetFrameActivity is launched with request code 107, and onActivityResult turns
 * the returned image file into a media-store entry and hands it to an external add-to-story
 * intent.
 */
package com.alrerex.giftwishes.ui.eventCreation.done

import android.animation.Animator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.EventCreatedCloseEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.presetFrame.PresetFrameActivity
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.fragment_event_created.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class EventCreatedFragment : BaseInjectFragment() {

    /**
     * Stays null until onViewCreated reads the arguments, and while it is null, story sharing does
     * nothing.
     */
    private var mEvent: Event? = null

    @Inject
    lateinit var rxEventBus: RxEventBus

    /**
     * Created once with the fragment and reused on every share click.
     */
    private var shareAppDialog = ShareEventDialog.newInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_event_created, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs first, so rxEventBus is set before the done button can use it.
        getPresentationComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        mEvent = arguments?.getParcelable("event")

        // Falls back to "0" when no id argument was supplied, so a link is always built.
        val eventLinkId = arguments?.getString("eventDeepLink") ?: "0"
        val eventLink = "https://www.sharelink.example/event?id=" + eventLinkId
        val tapToCopy = string(R.string.tap_to_copy_event_link) + "\n"

        tvEventDeepLink.text = tapToCopy + eventLink

        tvEventDeepLink.setOnClickListener {
            // If the fragment has no activity, the clipboard is null and the copy is skipped, but
            // the toast still shows.
            val clipboard: ClipboardManager? = activity?.applicationContext
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("link", eventLink)
            clipboard?.setPrimaryClip(clip)
            toast(string(R.string.copied))
        }

        btnShareLink.setOnClickListener {
            shareAppDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
            shareAppDialog.show(childFragmentManager)
        }

        btnShareToInstagram.setOnClickListener {
            shareToInstagramStory()
        }


        btnDone.setOnClickListener {
            // Notifies bus subscribers first, then pops this fragment's child back stack.
            rxEventBus.post(EventCreatedCloseEvent)
            childFragmentManager.popBackStack()
        }

        av_from_code.setAnimation("confetti-party.json")
        // Zero repeats means the animation plays once, and the end listener then hides the view.
        av_from_code.repeatCount = 0
        av_from_code.playAnimation()
        av_from_code.speed = 0.75f
        av_from_code.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) { av_from_code.hide() }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    private fun shareToInstagramStory() {
        // Without an event, nothing is launched. Request code 107 ties the reply to
        // onActivityResult.
        mEvent?.let { event ->
            startActivityForResult(
                Intent(activityContext, PresetFrameActivity::class.java).apply {
                    putExtra("extra_event", event)
                },
                107
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful reply to request 107 is handled, and a missing filePath extra ends
        // handling silently.
        if (resultCode == Activity.RESULT_OK && requestCode == 107) {
            data?.getStringExtra("filePath")?.let { filePath ->
                val builder = StrictMode.VmPolicy.Builder()
                val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                StrictMode.setVmPolicy(builder.build())
                StrictMode.setThreadPolicy(policy)

                val file = File(filePath)
                val options = BitmapFactory.Options()

                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

                val byteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

                // insertImage returns null when the media-store write fails, and the elvis return
                // then abandons sharing. The image title is built from the current time.
                val imageUri = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                        activityContext.contentResolver,
                        bitmap,
                        "IMG_" + Calendar.getInstance().time,
                        null
                    ) ?: return
                )

                val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                    setDataAndType(imageUri, "image/jpeg")
                    putExtra("content_url", "https://www.sharelink.example/")
                    putExtra("top_background_color", "#FF9500")
                    putExtra("bottom_background_color", "#FF1C74")
                    // Grants the receiving package read permission on the image URI before the
                    // intent is sent.
                    activityContext.grantUriPermission(
                        "com.instagram.android",
                        imageUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }

                // The intent starts only when some activity resolves it, so on a device without
                // the target app nothing happens.
                if (activityContext.packageManager.resolveActivity(intent, 0) != null) {
                    startActivityForResult(intent, 0)
                }
            }
        }
    }

    /**
     * No presenter backs this fragment.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = null

    companion object {
        /** eventDeepLink - event deep link id */
        @JvmStatic
        fun newInstance(eventDeepLink: String, event: Event): EventCreatedFragment {
            // These argument keys must match the ones read in onViewCreated.
            return EventCreatedFragment().apply {
                arguments = Bundle().apply {
                    putString("eventDeepLink", eventDeepLink)
                    putParcelable("event", event)
                }
            }
        }
    }

}
