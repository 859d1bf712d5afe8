/*
 * Supplies presentation code with a FragmentActivity, its support FragmentManager and a shared
 * CompositeDisposable through three accessor methods.
 */
package com.alrerex.giftwishes.ui.base.presentantion

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.disposables.CompositeDisposable

interface PresentationComponentProvider {
    fun provideActivity(): FragmentActivity
    fun provideSupportFragmentManager(): FragmentManager
    fun getDestroyDisposable(): CompositeDisposable
}
