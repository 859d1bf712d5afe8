/*
 * Base fragment that builds a per-fragment Dagger presentation component and runs injection on a
 * background thread. It delivers the completion callback only once both injection and view
 * creation have happened, which it coordinates through a one-shot subject. On view destruction it
 * detaches the subclass's presenter and hides progress. Signing out clears the same preferences,
 * socket and caches as the activity base before opening sign-in.
 */
package com.alrerex.giftwishes.ui.base.inject

import android.os.Bundle
import android.view.View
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
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.BaseFragment
import com.alrerex.giftwishes.ui.base.DialogProvider
import com.alrerex.giftwishes.ui.chat.SocketHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.AsyncSubject
import javax.inject.Inject

abstract class BaseInjectFragment: BaseFragment(), IBaseLifecycleOwner {

    @Inject lateinit var dialog: DialogProvider

    @get:JvmName("presentationComponentProperty")
    val presentationComponent: PresentationComponent by lazy {
        // context!! means the first access must happen while the fragment is attached, otherwise
        // it throws.
        App.get(context!!).appComponent
                .plusPresentationComponent()
                .presentationModule(PresentationModule(this))
                .build()
    }

    fun getPresentationComponent(): PresentationComponent = presentationComponent

    // Completes once the view has been created, so injection callbacks can touch the views
    protected val onViewCreated by lazy { AsyncSubject.create<Boolean>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // AsyncSubject emits its last value only after completion and replays it to later
        // subscribers. injectAsync therefore gets it whether injection finishes before or after
        // the view exists.
        onViewCreated.onNext(true)
        onViewCreated.onComplete()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Injection may not have finished when the view goes away, so an uninitialized lateinit is
        // caught and logged, and the super call still runs.
        try {
            val presenter = getPresenter()
            presenter?.detachFromView()
            dialog.dismissProgress()
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    protected abstract fun getPresenter(): BaseContract.Presenter<*>?

    protected fun injectAsync(callback: (presentationComponent: PresentationComponent) -> Unit,
                              onComplete: () -> Unit) {
        // Unlike the activity version, this runs on the io scheduler. After the callback it waits
        // on onViewCreated, so onComplete runs once, on the main thread, after both steps.
        Completable.create {
            callback.invoke(presentationComponent)
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(onViewCreated)
                .subscribe{
                    onComplete.invoke()
                }
                .addTo(destroyDisposable)
    }

    /**
     * The fragment itself is passed to the dialog provider, and tag and message are unused.
     */
    override fun showProgress(tag: Any?, message: String?) = dialog.showProgress(this)

    override fun hideProgress(tag: Any?) = dialog.dismissProgress()

    override fun userUnauthorized() {
        prefs.clear()
        prefs.putObject("user_profile_has_been_enter", true, Boolean::class.java)
        prefs.updateOnboardingStatusAfterLogout()
        SocketHelper.disconnect()
        FriendsEventsCacheHolder.clear()
        HistoriesCacheHolder.clear()
        MyEventsCacheHolder.clear()
        FriendsCacheHolder.clear()
        ChatsListCacheHolder.clear()
        MyDonationCacheHolder.clear()
        // Same sign-out sequence as the activity base, but sign-in is started from
        // activityContext.
        SignInActivity.startActivity(activityContext)
    }

}
