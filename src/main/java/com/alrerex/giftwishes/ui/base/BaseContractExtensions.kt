package com.alrerex.giftwishes.ui.base

/**
 * hideProgress without a tag, for presenters. An extension, not a member, because several screen
 * contracts declare a hideProgress() of their own.
 */
fun BaseContract.View.hideProgress() = hideProgress(null)
