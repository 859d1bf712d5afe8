/*
 * Mixin for lifecycle owners that binds nullable Boolean LiveData to views: swipe-refresh spinner,
 * visibility and enabled state. Each binding goes through the private observe helper, which
 * registers an observer tied to this owner and returns it so callers can remove it early. A null
 * value counts as false, except in observeGoneSimple, which ignores null. It also sets
 * SwipeRefreshLayout colors and its listener.
 */
package com.alrerex.giftwishes

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.google.android.material.bottomnavigation.BottomNavigationView

interface IBaseLifecycleOwner : LifecycleOwner {

    fun SwipeRefreshLayout.observeRefreshing(liveData: LiveData<Boolean?>): Observer<Boolean?> = observe(this, liveData, action = { swipe, value ->
        swipe.isRefreshing = value == true
    })

    /**
     * Hides on true; with isOpposite it hides on anything but true, so false or null hide the
     * view. isInvisible is passed negated as hide's second argument.
     */
    fun View.observeGone(liveData: LiveData<Boolean?>, isOpposite: Boolean = false, isInvisible: Boolean = false): Observer<Boolean?> = observe(this, liveData, action = { _, value ->
        if (if (isOpposite) value != true else value == true)
            hide(this, !isInvisible)
        else show(this)
    })

    fun View.observeGoneSimple(liveData: LiveData<Boolean?>): Observer<Boolean?> = observe(this, liveData, action = { _, value ->
        value?.let {
            if (it) hide(this) else show(this)
        }
    })

    fun BottomNavigationView.observeEnabled(liveData: LiveData<Boolean?>): Observer<Boolean?> = observe(this, liveData, action = { view, value ->
        view.isEnabled = value == true
    })

    fun SwipeRefreshLayout.onSwipeRefreshLayoutPrepare(value: SwipeRefreshLayout.OnRefreshListener?) {
        setColorSchemeResources(R.color.colorAccent,
            R.color.colorPrimary,
            R.color.colorPrimaryDark,
            R.color.colorAccent)
        setOnRefreshListener(value)
        // Passing a null listener also turns the swipe gesture off.
        isEnabled = value != null
    }

    /**
     * The argument form of the above. The layout is typed View only so that its JVM signature
     * differs from the receiver form's; it must be a SwipeRefreshLayout.
     */
    fun onSwipeRefreshLayoutPrepare(layout: View, onRefreshListener: SwipeRefreshLayout.OnRefreshListener?) =
        (layout as SwipeRefreshLayout).onSwipeRefreshLayoutPrepare(onRefreshListener)

    /**
     * The action is crossinline because it is captured inside the anonymous Observer. Because
     * owner defaults to this, LiveData drops the observer when this owner is destroyed.
     */
    private inline fun <V : View, T> observe(view: V, data: LiveData<T?>, owner: LifecycleOwner = this, crossinline action: (V, T?) -> Unit): Observer<T?> {
        val o = object : Observer<T?> {
            override fun onChanged(t: T?) {
                action(view, t)
            }
        }
        data.observe(owner, o)
        return o
    }
}
