package com.alrerex.giftwishes.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This class behaves like [MutableLiveData] except it doesn't send updates automatically
 * only when [setValue] or [call] is called, even if there's no observer to send updates to.
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                // The flag is cleared before delivery, so only the first wrapper to run passes the
                // value on and later observers get nothing.
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is set before super.setValue so the wrapping observer finds it raised when
        // dispatch runs.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        // Observers receive null here. The pending flag is still raised, so this counts as an
        // event.
        value = null
    }

}

fun <T> singleLiveOf(): MutableLiveData<T> = SingleLiveData()
