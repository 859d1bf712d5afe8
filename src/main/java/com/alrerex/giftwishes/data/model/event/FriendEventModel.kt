/*
 * Wraps FriendEventService calls for friends' events, own events, a single event, suggested
 * friends and event templates, turning each response wrapper into the entity or list that callers
 * want. Every method builds the same chain: the Retrofit Single, a map that unwraps the payload,
 * checkApiErrorSingle from BaseModel, and then applySchedulers last, so the threading is set once
 * for the whole chain.
 */
package com.alrerex.giftwishes.data.model.event

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import com.alrerex.giftwishes.utils.extensions.resolvePercentageEvents

import io.reactivex.Single

import javax.inject.Inject

class FriendEventModel @Inject constructor(private val service: FriendEventService): BaseModel() {

    /**
     * Only currentPage is passed, so the service's per_page default of 10 is sent. The whole
     * response goes to resolvePercentageEvents rather than just its events field, as getMyEvents
     * does.
     */
    fun getFriendsEvents(currentPage: Int): Single<List<Event>> {
        return service
            .getFriendsEvents(currentPage)
            .map { it.resolvePercentageEvents() }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun getFriendEvents(id: Int): Single<List<Event>> {
        return service
            .getFriendEvents(id)
            .map { it.resolvePercentageEvents() }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun getMyEvents(currentPage: Int): Single<List<Event>> {
        return service
            .getMyEvents(currentPage)
            .map {it.events}
            .checkApiErrorSingle()
            .applySchedulers()
    }


    fun getEvent(id: Int): Single<Event> {
        return service
            .getEvent(id)
            .map {it.event}
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun getSuggestedFriends() : Single<List<SuggestedFriend>> {
        return service
            .getSuggestedFriends()
            .map {it.suggestedFriends}
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun getEventTemplates(): Single<List<EventTemplate>> {
        return service
            .getEventTemplates()
            .map {it.templates}
            .checkApiErrorSingle()
            .applySchedulers()
    }
}
