package com.alrerex.giftwishes.ui.base

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the attached view (null while detached) and the presenter's own subscriptions, which are
 * cleared when the view detaches.
 */
open class BasePresenter<V : BaseContract.View> : BaseContract.Presenter<V> {

    var view: V? = null
        private set

    val destroyDisposable = CompositeDisposable()

    override fun attachToView(view: V) {
        this.view = view
    }

    override fun detachFromView() {
        destroyDisposable.clear()
        view = null
    }
}
