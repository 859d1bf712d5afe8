package com.alrerex.giftwishes.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide event bus. Events reach the subscribers that are subscribed at the time of post, on the
 * posting thread.
 */
class RxEventBus {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> filteredObservable(eventClass: Class<T>): Observable<T> = bus.ofType(eventClass)
}
