/*
 * Base activity that builds a per-screen Dagger presentation component, injects dependencies off
 * the main thread and handles signing out. Each time the activity resumes outside the auth and
 * splash screens, it checks the stored user id. If the id is absent, userUnauthorized wipes
 * preferences, caches and the chat socket, then opens sign-in. Subclasses supply their presenter,
 * which is detached on destroy while the progress dialog is dismissed.
 */
package com.alrerex.giftwishes.ui.base.inject

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.IBaseLifecycleOwner
import com.alrerex.giftwishes.data.ChatsListCacheHolder
import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.FriendsEventsCacheHolder
import com.alrerex.giftwishes.data.HistoriesCacheHolder
import com.alrerex.giftwishes.data.MyDonationCacheHolder
import com.alrerex.giftwishes.data.MyEventsCacheHolder
import com.alrerex.giftwishes.di.component.PresentationComponent
import com.alrerex.giftwishes.di.module.PresentationModule
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.base.BaseActivity
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.DialogProvider
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.ui.splash.SplashActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

abstract class BaseInjectActivity: BaseActivity(), IBaseLifecycleOwner {

    @Inject lateinit var dialog: DialogProvider

    /**
     * The component is built on first access and reused for the activity's lifetime. It is a
     * subcomponent of the application component, with a PresentationModule bound to this activity.
     * The JvmName change stops the property getter from clashing on the JVM with the explicit
     * getPresentationComponent function below.
     */
    @get:JvmName("presentationComponentProperty")
    val presentationComponent: PresentationComponent by lazy {
        App.get(this).appComponent
                .plusPresentationComponent()
                .presentationModule(PresentationModule(this))
                .build()
    }

    fun getPresentationComponent(): PresentationComponent = presentationComponent

    override fun onResume() {
        super.onResume()
        checkClasses {
            // Elvis binds tighter than ==, so a missing id and a stored -1 both count as signed
            // out.
            if (prefs.getObject("user_id", Int::class.java) ?: -1 == -1) userUnauthorized()
        }
    }

    // Runs the check only outside the auth and splash screens
    private fun checkClasses(accept: () -> Unit) {
        // The check compares only the last dotted segment of the local class name with the listed
        // simple names. A subclass of a listed screen has a different name, so it would still be
        // checked.
        when (localClassName.split(".").last()) {
            SignInActivity::class.java.simpleName,
                CreateProfileActivity::class.java.simpleName,
                SplashActivity::class.java.simpleName,
                LoginWithUsernameActivity::class.java.simpleName,
                ForgotPasswordActivity::class.java.simpleName -> {
            }
            else -> accept()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val presenter = getPresenter()
        presenter?.detachFromView()
        // dialog is lateinit and is filled by injection, which may not have run yet, so it is only
        // touched once it is set.
        if (::dialog.isInitialized) dialog.dismissProgress()
    }

    /**
     * May return null when the screen has no presenter, and onDestroy then skips the detach.
     */
    protected abstract fun getPresenter(): BaseContract.Presenter<*>?

    protected fun injectAsync(callback: (presentationComponent: PresentationComponent) -> Unit,
                              onComplete: () -> Unit) {
        // The callback runs on a fresh thread with the lazy component, so the component is built
        // there if this is its first use. onComplete is then delivered on the main thread, and the
        // subscription is added to destroyDisposable.
        Completable.create {
            callback.invoke(presentationComponent)
            it.onComplete()
        }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    onComplete.invoke()
                })
                .addTo(destroyDisposable)
    }

    /**
     * tag and message are ignored, and the dialog receives only this activity.
     */
    override fun showProgress(tag: Any?, message: String?) = dialog.showProgress(this)

    override fun hideProgress(tag: Any?) = dialog.dismissProgress()

    override fun userUnauthorized() {
        // Clearing first and then writing the profile flag keeps that one flag across sign-out.
        // Reversing the order would erase it.
        prefs.clear()
        prefs.putObject("user_profile_has_been_enter", true, Boolean::class.java)
        prefs.updateOnboardingStatusAfterLogout()
        // Drops the chat socket and every in-memory cache holder, so the next user starts with
        // none of this user's data.
        SocketHelper.disconnect()
        FriendsEventsCacheHolder.clear()
        HistoriesCacheHolder.clear()
        MyEventsCacheHolder.clear()
        FriendsCacheHolder.clear()
        ChatsListCacheHolder.clear()
        MyDonationCacheHolder.clear()
        SignInActivity.startActivity(this)
    }

}
