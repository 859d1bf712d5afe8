/*
 * Publishes whether the device has connectivity as one process-wide LiveData<Boolean>. Before
 * observing, the Context-taking observe overloads register a listener on the application context,
 * at most once: a default-network callback from Android N on, otherwise a CONNECTIVITY_ACTION
 * receiver. Both listeners report through postValue, which updates the isAvailable flag at once
 * and forwards only changed values to observers.
 */
package com.alrerex.giftwishes.data.network

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

object InternetAvailableLiveData : LiveData<Boolean>() {

    /**
     * Starts false and, unlike value, changes as soon as postValue runs, before the main thread
     * applies the pending post.
     */
    val isAvailable: Boolean
        get() = isAvailableImpl.get()

    private val isAvailableImpl = AtomicBoolean(false)

    private var receiver: Receiver? = null

    private var callback: Callback? = null

    /**
     * The last value handed to LiveData's postValue; the stored value lags behind it until the
     * main thread applies the post.
     */
    private var postedValue: Boolean? = null

    operator fun invoke(ctx: Context) {
        ctx.applicationContext.registerReceiver()
    }

    fun observe(ctx: Context, owner: LifecycleOwner, observer: Observer<in Boolean>) {
        invoke(ctx)
        super.observe(owner, observer)
    }

    fun observeForever(ctx: Context, observer: Observer<in Boolean>) {
        invoke(ctx)
        super.observeForever(observer)
    }

    // A Context is required to register the connectivity listener
    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        throw NoSuchMethodError("Use method with Context instead")
    }

    override fun observeForever(observer: Observer<in Boolean>) {
        throw NoSuchMethodError("Use method with Context instead")
    }

    private fun Context.registerReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (callback == null) {
                val manager = ContextCompat.getSystemService(this, ConnectivityManager::class.java) ?: return
                // Seeds the value before any callback fires: it is true only when the default
                // network is active and an active network exists.
                val activeNetwork = manager.isDefaultNetworkActive && (manager.activeNetwork != null)
                postValue(activeNetwork)
                val callback = Callback(::postValue)
                // Stored before registering, so later calls see a non-null callback and skip
                // registration.
                this@InternetAvailableLiveData.callback = callback
                manager.registerDefaultNetworkCallback(callback)
            }
        } else if (receiver == null) {
            val receiver = Receiver(::postValue)
            this@InternetAvailableLiveData.receiver = receiver
            registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /**
     * NetworkCallback methods run on a system thread rather than the main thread, so this lock
     * keeps the postedValue check and update together.
     */
    @Synchronized
    override fun postValue(value: Boolean?) {
        Timber.e("Connection availability $value")
        // A null value counts as unavailable. For example, a lost event after an available one
        // sets the flag to false and posts false. A second lost event sets false again but posts
        // nothing.
        isAvailableImpl.set(value == true)
        // Skips posting when the last posted value already matches.
        if (postedValue != value) {
            postedValue = value
            super.postValue(value)
        }
    }

    /**
     * Maps default-network events onto the shared reporter: onAvailable reports true, while onLost
     * and onUnavailable report false.
     */
    private class Callback(private val onAvailable: (Boolean) -> Unit) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            onAvailable.invoke(true)
        }

        override fun onLost(network: Network) {
            onAvailable.invoke(false)
        }

        override fun onUnavailable() {
            onAvailable.invoke(false)
        }
    }

    private class Receiver(private val onAvailable: (Boolean) -> Unit) : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            // A broadcast without network info is reported as not connected.
            val networkInfo = intent.getParcelableExtra<NetworkInfo?>(ConnectivityManager.EXTRA_NETWORK_INFO)
            onAvailable.invoke(networkInfo?.isConnected == true)
        }
    }

}

fun Fragment.observeInternetStatus(block: (Boolean) -> Unit) {
    // A fragment without a context is not subscribed, and nothing reports it.
    context?.let { ctx ->
        InternetAvailableLiveData.observe(ctx, this, Observer(block))
    }
}

fun Activity.observeInternetStatus(lifecycleOwner: LifecycleOwner, block: (Boolean) -> Unit) {
    InternetAvailableLiveData.observe(this, lifecycleOwner, Observer(block))
}

fun Context.observeInternetStatus(block: (Boolean) -> Unit) {
    // observeForever has no owner, so the observer stays registered until it is removed elsewhere.
    InternetAvailableLiveData.observeForever(this, Observer(block))
}
