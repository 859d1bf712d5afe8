/*
 * Exposes the event, story, template and suggested-friend endpoints of EventService to the app as
 * RxJava Single and Completable streams. Each method calls exactly one service method and, where a
 * body comes back, maps the response wrapper down to the entity or list it carries, passing events
 * through resolvePercentageEvent or resolvePercentageEvents. The stream then goes through
 * BaseModel's checkApiErrorSingle or checkApiErrorCompletable, and after that through
 * applySchedulers. The methods share no state beyond the injected service, so they can be called
 * in any order.
 */
package com.alrerex.giftwishes.data.model.event

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.data.entity.Friendship
import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.HideEventFromRequest
import com.alrerex.giftwishes.data.network.request.MarkStoryAsReadRequest
import com.alrerex.giftwishes.data.network.request.ShareEventRequest
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import com.alrerex.giftwishes.utils.extensions.resolvePercentageEvent
import com.alrerex.giftwishes.utils.extensions.resolvePercentageEvents
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.PartMap
import javax.inject.Inject

class EventModel @Inject constructor(private val service: EventService) : BaseModel() {

    fun getEvent(id: Int): Single<Event> {
        // The map is applied before the stream is handed to checkApiErrorSingle, so the wrapper
        // receives the already resolved Event rather than the raw EventResponse.
        return checkApiErrorSingle(service.getEvent(id)
            .map { it.resolvePercentageEvent() })
            .applySchedulers()
    }

    /**
     * Passing a String selects the other getEvent overload on the service, which targets the
     * /public path, while the Int id in getEvent reaches the plain event path.
     */
    fun getEventPublic(publicId: String): Single<Event> {
        return checkApiErrorSingle(service.getEvent(publicId)
            .map { it.resolvePercentageEvent() })
            .applySchedulers()
    }

    /**
     * The gift photo is required here but optional in updateEvent. A null bodyEvent drops the
     * event photo from the multipart request, because Retrofit skips null parts.
     */
    fun createEvent(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                      bodyEvent: MultipartBody.Part? = null,
                      bodyGift: MultipartBody.Part): Single<Event> =
        checkApiErrorSingle(service.createEvent(params, bodyEvent, bodyGift)
            .map { it.event })
            .applySchedulers()

    /**
     * Both photo parts default to null, so a call with only eventId and params sends a multipart
     * PUT with just the form fields.
     */
    fun updateEvent(eventId: Int,
                      @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                      bodyEvent: MultipartBody.Part? = null,
                      bodyGift: MultipartBody.Part? = null): Single<Event> =
        checkApiErrorSingle(service.updateEvent(eventId, params, bodyEvent, bodyGift)
            .map { it.event })
            .applySchedulers()

    fun getEvents(page: Int): Single<List<Event>> = checkApiErrorSingle(service.getEvents(page)
        .map { it.resolvePercentageEvents() })
        .applySchedulers()

    fun deleteEvent(id: Int): Completable = checkApiErrorCompletable(service.deleteEvent(id))
        .applySchedulers()

    /**
     * Callers pick only the page; the service default fixes the page size at 10, half the size
     * used by getEvents.
     */
    fun getFriendsEvents(page: Int): Single<List<Event>> = checkApiErrorSingle(service.getFriendsEvents(page)
        .map { it.resolvePercentageEvents() })
        .applySchedulers()

    fun getFriendEvents(id: Int): Single<List<Event>> = checkApiErrorSingle(service.getFriendEvents(id)
        .map { it.resolvePercentageEvents() })
            .applySchedulers()

    /**
     * The body text and recipient id are nested into a ShareEventRequest.Message, and the call
     * only completes or fails.
     */
    fun shareEvent(eventId: Int, body: String, recipientId: Int): Completable =
        checkApiErrorCompletable(service.shareEvent(eventId, ShareEventRequest(
            ShareEventRequest.Message(body, recipientId)
        )))
            .applySchedulers()

    fun hideEventFrom(eventId: Int, ids: List<Int>): Completable =
        checkApiErrorCompletable(service.hideEventFrom(eventId, HideEventFromRequest(
            HideEventFromRequest.HideIds(ids)
        )))
            .applySchedulers()

    fun getStories(page: Int): Single<List<Friendship>> = checkApiErrorSingle(service.getStories(page)
        .map { it.friendships })
        .applySchedulers()

    /**
     * The request body is always MarkStoryAsReadRequest(true), so this model can only mark a story
     * as read.
     */
    fun markStoryAsRead(id: Int): Completable = checkApiErrorCompletable(service.markStoryAsRead(id,
        MarkStoryAsReadRequest(true)
    ))
        .applySchedulers()

    fun getEventTemplates(): Single<List<EventTemplate>> = checkApiErrorSingle(service.getEventTemplates()
        .map { it.templates })
        .applySchedulers()

    fun getSuggestedFriends(page: Int): Single<List<SuggestedFriend>> = checkApiErrorSingle(service.getSuggestedFriends(page)
        .map { it.suggestedFriends })
        .applySchedulers()
}
