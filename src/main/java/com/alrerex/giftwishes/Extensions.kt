/*
 * Shorthands for creating MutableLiveData, and a %= operator that posts a value, so liveData %=
 * true calls postValue(true) and delivers it later on the main thread.
 */
package com.alrerex.giftwishes

import androidx.lifecycle.MutableLiveData

fun <T> liveDataOf(): MutableLiveData<T> {
    return MutableLiveData()
}

fun <T> liveDataOf(value: T): MutableLiveData<T> {
    return MutableLiveData(value)
}

operator fun <T> MutableLiveData<T>.remAssign(value: T) = postValue(value)
