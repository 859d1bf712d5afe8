/*
 * Runs the profile screen: a toolbar avatar, a cover image, a settings list, and a general-info
 * form that the toolbar tabs switch between. Photo changes go from the camera or gallery into a
 * file, then to CropImageActivity, then to the presenter as an avatar or cover upload. The
 * avatarOrCover flag is set by the edit buttons and read when the crop result returns; it and
 * outputFileUri are saved so they survive recreation. Google and Facebook sign-ins link accounts,
 * and Tap payments refill the balance. The presenter answers through the ProfileContract.View
 * callbacks, which mostly stop the refreshLayout spinner and update views.
 */
package com.alrerex.giftwishes.ui.main.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.events.NavigationPopBackStackEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.tap.TapPaymentController
import com.alrerex.giftwishes.tap.TapSessionListener
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.dialogs.DatePickerFragmentDialog
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsGlobal
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.utils.LocalizationUtil
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.*
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Charge

import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_profile_new.*

import org.apache.commons.io.IOUtils
import org.json.JSONException

import timber.log.Timber

class ProfileFragment : BaseInjectFragment(), ProfileContract.View, DatePickerFragmentDialog.DatePickerListener {

    /**
     * The request codes only tell apart the results that arrive in onActivityResult; each value
     * must stay distinct from the others.
     */
    companion object {
        @JvmStatic
        fun newInstance() = ProfileFragment()

        private const val GALLERY_REQUEST = 777
        private const val CAMERA_REQUEST = 666

        private const val RC_GOOGLE = 101
        private const val RC_UPDATE_SHIPPING_ADDRESS = 11

        private const val CROP_REQUEST = 567
    }

    @Inject
    lateinit var presenter: ProfilePresenter
    @Inject
    lateinit var rxEventBus: RxEventBus

    /**
     * Stays null until registerFacebookCallback runs. onActivityResult passes every result to it,
     * whatever the request code.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Holds the file URI of the image being processed. The gallery branch assigns it, while the
     * camera branch reads it without assigning it, so it must already be set when a camera result
     * arrives.
     */
    internal lateinit var outputFileUri: Uri

    /**
     * When true, a crop result is uploaded as the avatar through addPhotos; when false, it is
     * uploaded as the cover through updateProfileCover.
     */
    private var avatarOrCover = true

    private var adapter: ListOneRowAdapter? = null

    /**
     * Set from the amount dialog before a payment session starts, and read again when the payment
     * succeeds.
     */
    private var refillAmount : Double? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_new, container, false)
    }

    /**
     * Restores the photo state that onSaveInstanceState wrote, so a camera or crop result
     * delivered to a recreated fragment still finds its file and target.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            state.getParcelable<Uri>("outputFileUri")?.let { outputFileUri = it }
            avatarOrCover = state.getBoolean("avatarOrCover", true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading an uninitialized lateinit throws, so the URI is saved only once a photo flow has
        // set it.
        if (::outputFileUri.isInitialized) outState.putParcelable("outputFileUri", outputFileUri)
        outState.putBoolean("avatarOrCover", avatarOrCover)
    }

    /**
     * Injection must come before attachToView, and presenter.setItems must run before setupList,
     * because the adapter is built from presenter.items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentationComponent.inject(this)
        presenter.attachToView(this)

        initToolbar()

        // An absent cover becomes an empty string, and updateCover then shows the placeholder
        // through its error path.
        val cover = prefs.getObject("user_cover", String::class.java) ?: ""

        updateCover(cover)

        presenter.setItems(resources)

        initListeners()
        registerFacebookCallback()
        setupList()
        recyclerView.adapter = adapter

        // Pull-to-refresh is turned off; refreshLayout serves only as a busy indicator that the
        // code starts and stops.
        refreshLayout.isEnabled = false

        updateSocialButtons()

        initTap()

        // The spinner follows updateUserName: the crop result posts true, and onAvatarAdded or
        // onAvatarAddedError post false.
        MyEventsGlobal.updateUserName.observe(viewLifecycleOwner, Observer {
            refreshLayout.isRefreshing = it
        })
    }

    /**
     * Registers the Tap callbacks. A successful charge shows the spinner and sends the charge id
     * with the amount to the presenter, whose answer comes back in onDonated or onDonateError.
     * Each failure callback only shows a toast.
     */
    private fun initTap() {
        TapPaymentController.init(activityContext, object: TapSessionListener {
            override fun paymentSucceed(charge: Charge) {
                refreshLayout?.isRefreshing = true
                // prepareRefill starts the session only after refillAmount has been parsed to a
                // non-null value.
                presenter.refillBalance(charge.id, refillAmount!!)
            }

            override fun invalidCardDetails() {
                toast("Invalid card details")
            }

            override fun backendUnknownError() {
                toast("backend unknown error")
            }

            override fun authorizationFailed() {
                toast("authorization failed")
            }

            override fun sdkError(goSellError: GoSellError?) {
                toast("sdk error ${goSellError?.errorMessage}")
            }

            override fun paymentFailed(charge: Charge) {
                toast("Payment failed")
            }

        })
    }

    /**
     * Also called again from onAvatarAdded, so the toolbar reloads the avatar URL from prefs after
     * an upload. Only the right corners are rounded.
     */
    private fun initToolbar() {
        tvUsername.text = UserUtils.getUserName(prefs)

        toolbarPhoto.loadRoundCornersImageWithFallback(prefs.getObject("user_avatar", String::class.java) ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_5), 0, RoundedCornersTransformation.CornerType.RIGHT)

        // The preview opens only when an avatar URL is stored.
        toolbarPhoto.setOnClickListener {
            val avatar = prefs.getObject("user_avatar", String::class.java) ?: ""
            if (avatar.isNotEmpty()) ImagePreviewActivity.startActivity(activityContext, avatar)
        }
    }

    /**
     * Every photo button opens the menu and then sets avatarOrCover. The order does not matter,
     * because the flag is read only when the crop result comes back. The cover button and the
     * cover placeholder target the cover; both avatar buttons target the avatar.
     */
    private fun initListeners() {

        btnGmail.setOnClickListener {
            loginGoogle()
        }
        btnFacebook.setOnClickListener {
            loginFacebook()
        }
        btnCoverEdit.setOnClickListener {
            openPhotoMenu()
            avatarOrCover = false
        }
        btnAvatarEdit.setOnClickListener {
            openPhotoMenu()
            avatarOrCover = true
        }
        btnAvatarEditIcon.setOnClickListener {
            openPhotoMenu()
            avatarOrCover = true
        }
        ivAvatarBigPlaceholder.setOnClickListener {
            openPhotoMenu()
            avatarOrCover = false
        }

        // ivAvatarBig shows the cover image, so its preview uses the "user_cover" key rather than
        // the avatar.
        ivAvatarBig.setOnClickListener {
            val avatar = prefs.getObject("user_cover", String::class.java) ?: ""
            if (avatar.isNotEmpty()) ImagePreviewActivity.startActivity(activityContext, avatar)
        }

        btnRefillBalance.setOnClickListener {
            prepareRefill()
        }

        btnUpdate.setOnClickListener {
            // The form closes in updatedUserProfile, once the server has taken the input.
            updateProfile()
        }

        // showHideGeneralScreen ignores a tap on the tab whose pane is already visible.
        toolbarMyProfile.setOnClickListener {
            showHideGeneralScreen(true)
        }
        toolbarGeneral.setOnClickListener {
            showHideGeneralScreen(false)
        }

        // The address is edited in ShippingAddressActivity. The RC_UPDATE_SHIPPING_ADDRESS branch
        // then reloads it from prefs, not from the result intent.
        etAddress.setOnClickListener {
            it.clearFocus()
            val intent = Intent(activityContext, ShippingAddressActivity::class.java)
            startActivityForResult(intent, RC_UPDATE_SHIPPING_ADDRESS)
        }

        // Assigning a new array replaces any filters the layout set on these fields.
        etUsername.filters = arrayOf<InputFilter>(ProfileUsernameFilter())
        etFirstName.filters = arrayOf<InputFilter>(ProfileFirstNameFilter())
        etLastName.filters = arrayOf<InputFilter>(ProfileLastNameFilter())
        etAddress.filters = arrayOf<InputFilter>(ProfileAddressFilter())
    }

    /**
     * The dialog text is parsed as a Double: "25" charges 25, and "12.75" passes 12 to setAmount
     * because toInt truncates, while refillAmount keeps 12.75 for the presenter. Text that is not
     * a number gives null, and no session starts.
     */
    private fun prepareRefill() {
        openDonateAmountDialog(activityContext, string(R.string.refill_balance), onChosen = { amount ->
            refillAmount = amount.toDoubleOrNull()
            refillAmount?.let {
                TapPaymentController.setAmount(it.toInt())
                TapPaymentController.startSession(activityContext)
            }
        })
    }

    /**
     * Index 0 opens the camera and index 1 the gallery; any other choice only dismisses the
     * dialog.
     */
    private fun openPhotoMenu() {
        val choose = resources.getStringArray(R.array.profile_photo_main_menu)
        val mAlertDialog = MaterialAlertDialogBuilder(activityContext)
                .setItems(choose) { dialogInterface, choice ->
                    when (choice) {
                        0 -> openCamera()
                        1 -> openGallery()
                    }
                    dialogInterface.dismiss()
                }.create()

        mAlertDialog.show()
    }

    /**
     * Runs only while the fragment has a view. requestEach emits one result per permission, so the
     * counter reaches 2 only when both are granted, and only then does the picker open. A denial
     * that still allows a rationale shows a dialog; a permanent denial does nothing. The
     * subscription is disposed with destroyDisposable.
     */
    private fun openGallery() {
        view?.let { view ->
            var grantedPermCount = 0
            RxPermissions(activityContext)
                    .requestEach(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe(Consumer { permission ->
                        if (permission.granted) {

                            grantedPermCount++
                            if (grantedPermCount == 2) {
                                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                startActivityForResult(photoPickerIntent, GALLERY_REQUEST)
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            openInformationDialog(activityContext, getString(R.string.allow_memory_access), false)
                        }
                    }, PermissionErrorConsumer())
                    .addTo(destroyDisposable)
        }
    }

    private fun openCamera() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        // These mutable holders are shared with CameraPermissionConsumer, so values it updates
        // persist across separate permission emissions.
        val grantedPermCount = Ref.IntRef()
        grantedPermCount.element = 0
        val isPhotoOK = Ref.BooleanRef()
        isPhotoOK.element = false
        RxPermissions(activityContext)
                .requestEach(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(CameraPermissionConsumer(this, grantedPermCount, isPhotoOK),
                        Consumer {
                            Toast.makeText(activityContext, "error ${it.message}", Toast.LENGTH_LONG).show()
                        })
                .addTo(destroyDisposable)
    }

    /**
     * Facebook gets every result first. After that, only RESULT_OK results are handled; cancelled
     * results end here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST -> {

                    // The picked content is copied into a new file from createImageFile, so that
                    // the cropper receives a file URI.
                    outputFileUri = Uri.fromFile(createImageFile(activityContext))

                    try {
                        // A null result intent or a null URI throws here; the catch below logs it
                        // and ends the handling.
                        activityContext.contentResolver.openInputStream(data?.data!!).use { `is` ->
                            FileOutputStream(outputFileUri.path ?: "").use { fos -> IOUtils.copy(`is`, fos) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    try {
                        // The bitmap is decoded only to confirm the copy is a readable image; a
                        // null result stops before the crop.
                        @Suppress("DEPRECATION") val bitmap = MediaStore.Images.Media.getBitmap(activityContext.contentResolver, outputFileUri)
                        bitmap ?: return
                        // fulfilled, so start next activity with it
                        val intent = Intent(activityContext, CropImageActivity::class.java)
                        intent.putExtra("Crop_mode", "Default")
                        intent.data = outputFileUri
                        startActivityForResult(intent, CROP_REQUEST)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
                CAMERA_REQUEST -> {

                    // The file name is "IMG_" plus the current epoch milliseconds, so each capture
                    // gets a new file in the app images directory.
                    val imageFileName = "IMG_" + System.currentTimeMillis() + ".JPG"
                    val image = getAppImagesDir(activityContext, imageFileName)

                    try {
                        activityContext.contentResolver.openInputStream(outputFileUri)!!.use { `in` ->

                            // One buffer of fixed size is reused for all reads and writes.
                            val temp = ByteArray(1024 * 1024)
                            FileOutputStream(image).use { fos ->

                                var size = `in`.read(temp)
                                // read returns -1 at the end of the stream, which ends the loop; a
                                // read of 0 bytes writes nothing.
                                while (size >= 0) {
                                    fos.write(temp, 0, size)
                                    size = `in`.read(temp)
                                }
                            }
                        }

                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(activityContext, "error ${e.message}", Toast.LENGTH_LONG).show()
                        return
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(activityContext, "error ${e.message}", Toast.LENGTH_LONG).show()
                        return
                    }

                    // Reached only when the copy above completed.
                    val intent = Intent(activityContext, CropImageActivity::class.java)
                    intent.putExtra("Crop_mode", "Default")
                    intent.data = Uri.fromFile(image)

                    startActivityForResult(intent, CROP_REQUEST)
                }

                // The cropped file is re-encoded only when its whole megabytes, counted by integer
                // division, exceed 2. A 3,145,728-byte file gives 3072 KB, then 3 MB, so it is
                // rewritten in place as JPEG at quality 50. A 3,040,870-byte file gives 2969 KB,
                // then 2 MB, so it is kept as it is.
                CROP_REQUEST -> {
                    val imageUri = data?.data ?: return

                    val path = imageUri.path ?: return

                    val file = File(path)
                    val fileSizeInBytes = file.length()
                    val fileSizeInKB = fileSizeInBytes / 1024
                    val fileSizeInMB = fileSizeInKB / 1024

                    if (fileSizeInMB > 2) {
                        val bitmap = BitmapFactory.decodeFile(path)
                        if (bitmap != null) BufferedOutputStream(FileOutputStream(file)).use { bos ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                        }
                    }

                    // Starts the spinner. The avatar path stops it in onAvatarAdded or
                    // onAvatarAddedError, and the cover path stops it in updateCover.
                    MyEventsGlobal.updateUserName.postValue(true)

                    if (avatarOrCover) {
                        presenter.addPhotos(path)
                    } else {
                        presenter.updateProfileCover(path)
                    }
                }

                RC_GOOGLE -> {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleSignInGoogleResult(task)
                }

                RC_UPDATE_SHIPPING_ADDRESS -> {
                    // Reads the address that ShippingAddressActivity left in prefs.
                    etAddress.setText(prefs.shippingAddress)
                }
            }
        }
    }

    /**
     * After a refill, the balance is fetched again only when a network is available; otherwise the
     * offline handler runs.
     */
    override fun onDonated() {
        refreshLayout.isRefreshing = false
        toast("You successfully refilled your balance")
        if (isNetworkAvailable(activityContext)) {
            presenter.getBalance()
        } else {
            noInternetConnection()
        }
    }

    override fun onDonateError(s: String?) {
        refreshLayout.isRefreshing = false
        longToast(s ?: "")
    }

    /**
     * Stops the spinner, reloads the toolbar avatar from prefs, and broadcasts the new link
     * through updateUserAvatar.
     */
    override fun onAvatarAdded(link: String) {
        MyEventsGlobal.updateUserName.postValue(false)
        initToolbar()
        MyEventsGlobal.updateUserAvatar.postValue(link)
    }

    override fun onCoverAdded(link: String) {
        updateCover(link)
    }

    override fun onAvatarAddedError(s: String) {
        MyEventsGlobal.updateUserName.postValue(false)
        toast(s)
    }

    /**
     * Called both at start with the stored cover and by onCoverAdded with the uploaded link, so it
     * also ends the cover upload spinner.
     */
    private fun updateCover(url: String) {
        refreshLayout.isRefreshing = false
        // A failed cover load shows the placeholder, whose click starts a cover change.
        // A loaded one shows the cover again.
        ivAvatarBig.loadRoundCornersImage(url, resources.getDimensionPixelSize(R.dimen.radius_8), 0, onError = {
            ivAvatarBig.hide()
            ivAvatarBigPlaceholder.show()
        }, onReady = {
            ivAvatarBig.show()
            ivAvatarBigPlaceholder.hide()
        })
    }

    private fun registerFacebookCallback() {
        // Create a callbackManager to handle the login responses.
        callbackManager = CallbackManager.Factory.create()

        // FacebookLoginCallback receives this fragment; handleSignInFacebookResult is internal so
        // that code outside this class can call it.
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(this))
    }

    private fun loginFacebook() {
        // Logging out first means the login below starts with no cached Facebook session.
        LoginManager.getInstance().logOut()
        // The served Facebook SDK (not jetified) starts its login only from the Activity; the host hands
        // Facebook's result back to this fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activityContext, listOf("email", "public_profile"))
    }

    private fun loginGoogle() {
        // requestIdToken makes the returned account carry the ID token that is passed to
        // linkAccount.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(string(R.string.google_web_client))
                .requestEmail()
                .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(activityContext, gso)
        // Signing out first clears any account this client had chosen before the sign-in intent
        // starts.
        mGoogleSignInClient.signOut()

        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE)
    }

    /**
     * An account lacking an id, email or display name counts as a failed sign-in. Linking also
     * needs both the email and the ID token, and the device UDID falls back to an empty string. An
     * ApiException is only logged.
     */
    private fun handleSignInGoogleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)

            Timber.e("account name = ${account?.displayName}, email: ${account?.email}, id: ${account?.id}, photo: ${account?.photoUrl}")
            if (account == null || account.id == null || account.email == null || account.displayName == null) { // Signed in failed
                Toast.makeText(activityContext, string(R.string.error_logging_via_google), Toast.LENGTH_SHORT).show()
                return
            }

            val email = account.email
            val token = account.idToken

            if (email != null && token != null) {
                presenter.linkAccount("gmail", token, prefs.getObject("device_udid", String::class.java) ?: "")
            }

        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            Timber.e("signInResult:failed code = ${e.statusCode}, message = ${e.message}")
        }

    }

    /**
     * The Graph "me" request runs asynchronously. A null token shows an error toast, while a
     * non-null token is sent to linkAccount under the provider name "facebook".
     */
    internal fun handleSignInFacebookResult(token: AccessToken?) {
        val request = GraphRequest.newMeRequest(token) { `object`, _ ->
            if (token != null) {
                try {
                    // Throws JSONException when the response has no "name".
                    `object`.getString("name")

                    val tokenStr = token.token
                    presenter.linkAccount("facebook", tokenStr, prefs.getObject("device_udid", String::class.java) ?: "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                toast(string(R.string.error_logging_via_facebook))
            }
        }
        request.executeAsync()
    }

    /**
     * Hides each button for a linked provider; hidden buttons are not shown again here. The
     * heading and the socials row are hidden only when both providers are linked.
     */
    override fun updateSocialButtons() {
        refreshLayout.isRefreshing = false

        val isGmail = prefs.getObject("user_linked_gmail", Boolean::class.java) ?: false
        val isFacebook = prefs.getObject("user_linked_facebook", Boolean::class.java) ?: false

        if (isGmail) btnGmail.hide()
        if (isFacebook) btnFacebook.hide()

        if (isGmail && isFacebook) {
            tvLinkYourAccount.hide()
            layoutSocials.hide()
        } else {
            tvLinkYourAccount.show()
            layoutSocials.show()
        }
    }

    private fun setupList() {
        adapter = ListOneRowAdapter(
                presenter.items,
                setClickListener()
        )
    }

    private fun setClickListener(): ItemClickListener<AItemTextWithIcon> {
        return ProfileItemClickListener(this)
    }

    /**
     * Only English and Russian are handled; any other menu item returns false.
     */
    internal fun chooseLanguagePopup(view: View) {
        val popup = PopupMenu(activityContext, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.languages_menu, popup.menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.english -> {
                    checkCurrentLocale("en")

                    true
                }
                R.id.russian -> {
                    checkCurrentLocale("ru")

                    true
                }
                else -> false
            }
        }

        popup.show()
    }

    private fun checkCurrentLocale(newLocale: String) {
        // With no stored language the value defaults to "en", so picking English then changes
        // nothing.
        val lang = prefs.getObject("language", String::class.java) ?: "en"
        if (lang != newLocale) changeLanguage(newLocale)
    }

    /**
     * Change language in app and restart MainActivity
     *
     * @param language - expected language after change
     */
    private fun changeLanguage(language: String) {
        // The choice is stored first; the localized context built from it is then used to start
        // MainActivity with the same code.
        prefs.putObject("language", language, String::class.java)

        val baseContext = LocalizationUtil.applyLanguage(activityContext, language)

        // relaunch our application to see the effects
        MainActivity.startActivity(baseContext, language)
    }

    /**
     * Switches between the settings list and the general form, which the code keeps as opposites.
     * The guard returns when the requested pane is already showing. For example, with the list
     * visible and showProfile false, isVisible is false: the list and socials hide, the form and
     * update button show, and the balance is fetched. Each switch refills the fields from prefs,
     * which discards unsaved edits.
     */
    private fun showHideGeneralScreen(showProfile: Boolean = true) {
        if (recyclerView.isVisible) {
            if (showProfile) return
        } else {
            if (!showProfile) return
        }

        val isVisible = layoutProfileGeneral.isVisible
        recyclerView.isVisible = isVisible

        if (recyclerView.isVisible) {
            nestedScrollView.scrollTo(0, 0)
        }

        val isGmail = prefs.getObject("user_linked_gmail", Boolean::class.java) ?: false
        val isFacebook = prefs.getObject("user_linked_facebook", Boolean::class.java) ?: false

        // Both rows show only on the list pane and only while at least one provider is still
        // unlinked.
        tvLinkYourAccount.isVisible = isVisible && !(isGmail && isFacebook)
        layoutSocials.isVisible = isVisible && !(isGmail && isFacebook)

        layoutProfileGeneral.isVisible = !isVisible
        btnUpdate.isVisible = !isVisible

        // get profile settings
        etFirstName.setText(prefs.getObject("user_first_name", String::class.java) ?: "")
        etLastName.setText(prefs.getObject("user_last_name", String::class.java) ?: "")
        etUsername.setText(prefs.getObject("username", String::class.java) ?: "")
        etAddress.setText(prefs.shippingAddress)
        // The phone is stored without "+" and shown with one. updateProfile takes the text after
        // the last "+", so "+15551234" is sent as "15551234".
        etPhoneNumber.setText("+" + (prefs.getObject("user_phone_number", String::class.java) ?: ""))
        etEmail.setText(prefs.getObject("user_email", String::class.java) ?: "")
        val dateOfBirth = prefs.getObject("user_birth_date", String::class.java) ?: ""
        etDateOfBirth.setText(dateOfBirth)

        // The click listener is assigned again on every switch, replacing the previous one.
        etDateOfBirth.setOnClickListener {
            val newFragment = DatePickerFragmentDialog.newInstance(rxEventBus).apply {
                addListener(this@ProfileFragment)
            }
            showPickerDialog(newFragment, dateType = DatePickerFragmentDialog.TYPE_DATE_OF_BIRTH)
        }

        // The balance is fetched only when the form is shown; displayBalance stops the spinner.
        if (layoutProfileGeneral.isVisible) {
            refreshLayout.isRefreshing = true
            presenter.getBalance()
        }
    }

    private fun showPickerDialog(newFragment: DialogFragment, dateType: Int) {
        // The dialog is shown first and then filled from the current field text, so an existing
        // date opens preselected.
        newFragment.show(childFragmentManager, "date of birth")
        // set date if possible
        if (etDateOfBirth.text.isNotEmpty()) {
            (newFragment as DatePickerFragmentDialog).setDateFromString(etDateOfBirth.text.toString().trim(), dateType)
        }
    }

    override fun onDatePicked(fullDate: String, year: Int, month: Int, day: Int, dateType: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.DAY_OF_MONTH, day)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.YEAR, year)

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        when (dateType) {
            // The month arrives zero-based, so it is shown plus one: day 5, month 0, year 1990
            // displays as "5/1/1990".
            DatePickerFragmentDialog.TYPE_DATE_OF_BIRTH -> etDateOfBirth.setText("$day/${(month + 1)}/$year")
        }
    }

    /**
     * A date of birth is required before anything is sent. The spinner stays on until
     * updatedUserProfile or onError stops it.
     */
    private fun updateProfile() {
        if (etDateOfBirth.fetchText().isEmpty()) {
            toast(getString(R.string.enter_your_date_of_birth))
            return
        }

        refreshLayout.isRefreshing = true
        hideKeyboard(refreshLayout)

        val firstName = etFirstName.fetchText()
        val lastName = etLastName.fetchText()
        val username = etUsername.fetchText()
        val email = etEmail.fetchText()
        val dateOfBirth = etDateOfBirth.fetchText()
        val phone = etPhoneNumber.fetchText().split("+").lastOrNull() ?: etPhoneNumber.fetchText()

        presenter.updateProfile(firstName, lastName, username, email, dateOfBirth, phone)
    }

    override fun setDateOfBirth(dateOfBirth: String) {
        etDateOfBirth.setText(dateOfBirth)
    }

    override fun displayBalance(amount: Double) {
        refreshLayout.isRefreshing = false
        // String.format uses the default locale, so 12.5 shows as "$ 12.50", or with a comma
        // separator in some locales.
        tvBalanceAmount.text = String.format("%.2f", amount).let { "$ $it" }
    }

    override fun onLogout() {
        // post runs the change on the UI thread's queue; the safe call skips it when the view no
        // longer exists.
        refreshLayout?.post {
            refreshLayout.isRefreshing = false
        }

        SignInActivity.startActivity(activityContext)
    }

    override fun updatedUserProfile() {
        refreshLayout?.post {
            refreshLayout.isRefreshing = false
            tvUsername?.text = UserUtils.getUserName(prefs)
            // Returns to the list after a successful save, which closes the form.
            if (layoutProfileGeneral?.isVisible == true) showHideGeneralScreen()
        }
    }

    override fun onError(t: Throwable) {
        refreshLayout?.post {
            refreshLayout.isRefreshing = false
            toast(t.localizedMessage ?: "Error while logout")
        }
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Closes the form when it is open; otherwise it posts NavigationPopBackStackEvent to leave the
     * tab.
     */
    override fun closeGeneralOrTab() {
        if (layoutProfileGeneral.isVisible) {
            showHideGeneralScreen()
        } else {
            rxEventBus.post(NavigationPopBackStackEvent)
        }
    }
}
