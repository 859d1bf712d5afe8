package com.alrerex.giftwishes.ui.base

/**
 * A fragment that handles the back press of its activity itself. Returns true when it consumed it.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
