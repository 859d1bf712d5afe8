/*
 * Drives one open conversation. loadChatMessages pages messages from ChatModel into
 * loadedMessages, and buildRows rebuilds messages, the rows, from that list each time, so
 * loadedMessages is the source and messages is derived. Socket events and the RxEventBus pushes
 * subscribed in attachToView go through onNewMessage, onDestroyMessage, onUserTyping and
 * onUserLastSeen, which ignore events for other conversations or users. markAsRead reports the
 * newest message to the server and closes its notification.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.ActionLastSeen
import com.alrerex.giftwishes.data.entity.ActionTyping
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.entity.MessageToDestroy
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.NotificationNewMessageAddToChatEvent
import com.alrerex.giftwishes.events.NotificationNewMessageInChatEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.closeNotifications
import com.alrerex.giftwishes.ui.chat.ChatCommonPresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import com.alrerex.giftwishes.utils.extensions.getLocalCalendar
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import javax.inject.Inject

/**
 * One conversation. The rows are kept newest first (index 0 is the bottom of the reversed list),
 * with a date row above the first message of each day.
 */
class ChatSinglePresenter @Inject constructor(
    private val model: ChatModel,
    private val eventModel: EventModel,
    private val profileModel: ProfileModel,
    private val rxEventBus: RxEventBus,
    prefs: PreferenceManager
) : ChatCommonPresenter<ChatSingleContract.View>(model, prefs) {

    /**
     * Must be set before loadChatMessages, which returns without it. Its id filters the socket
     * events.
     */
    var conversation: Conversation? = null

    /** Rows on screen, newest first. */
    val messages: MutableList<ChatMessage> = mutableListOf()
    /**
     * Every message fetched or received, unique by id and in no particular order.
     */
    private val loadedMessages: MutableList<Message> = mutableListOf()

    var noPages = false
    var loading = false
    private var page = 1

    override fun attachToView(view: ChatSingleContract.View) {
        super.attachToView(view)
        // A push for this conversation adds its message (one the socket already showed is skipped),
        // and a push that comes while a chat is open leaves no notification for what is read here.
        rxEventBus.filteredObservable(NotificationNewMessageAddToChatEvent::class.java)
            .applySchedulers()
            .subscribe({ onNewMessage(it.message) }, StackTracePrinter)
            .addTo(view.destroyDisposable)
        rxEventBus.filteredObservable(NotificationNewMessageInChatEvent::class.java)
            .applySchedulers()
            .subscribe({ closeNotification() }, StackTracePrinter)
            .addTo(view.destroyDisposable)
    }

    fun loadChatMessages() {
        val conversation = conversation ?: return
        loading = true
        model.getChat(conversation.id, page)
            .applySchedulers()
            .doFinally { loading = false }
            .subscribe({ list ->
                if (list.isEmpty()) noPages = true
                // A message already received from the socket or a push before its page arrives is
                // not added twice.
                val fresh = list.filter { m -> loadedMessages.none { it.id == m.id } }
                loadedMessages.addAll(fresh)
                page++
                buildRows()
                // page is 2 only right after the first page has loaded, so loading older pages
                // does not mark anything as read again.
                if (page == 2) markAsRead()
                if (messages.isEmpty()) view?.onEmpty() else view?.onMessagesLoaded()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getProfile(userId: Int) {
        profileModel.getProfile(userId)
            .applySchedulers()
            .subscribe({ user ->
                conversation?.user = user
                view?.displayUserInfo(user)
            }, StackTracePrinter)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getEvent(eventId: Int) {
        eventModel.getEvent(eventId)
            .applySchedulers()
            .subscribe({ view?.onLoadEvent(it) }, { view?.onEventError(it.localizedMessage ?: it.toString()) })
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun deleteMessage(item: ChatMessage) {
        // The row is removed only after the server has confirmed the delete.
        model.deleteMessage(item.message.id)
            .applySchedulers()
            .subscribe({ removeMessage(item.message.id) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun onNewMessage(message: Message) {
        if (message.conversationId != conversation?.id) return
        if (loadedMessages.any { it.id == message.id }) return
        val oldSize = messages.size
        loadedMessages.add(message)
        buildRows()
        if (message.authorId != selfId) view?.stopTyping()
        // When the new message is the newest, the rows grow at the start: by 1, or by 2 when it is
        // the first message of a new day and gets its own date row.
        view?.notifyNewItemInserted(messages.size - oldSize)
        // Every new message is marked as read, the user's own included.
        markAsRead()
    }

    fun onDestroyMessage(messageToDestroy: MessageToDestroy) {
        if (messageToDestroy.conversationId != conversation?.id) return
        removeMessage(messageToDestroy.messageId)
    }

    fun onUserTyping(actionTyping: ActionTyping) {
        if (actionTyping.conversationId != conversation?.id || actionTyping.userId == selfId) return
        view?.onTyping(actionTyping.userId)
    }

    fun onUserLastSeen(actionLastSeen: ActionLastSeen) {
        val user = conversation?.user ?: return
        if (actionLastSeen.userId != user.id) return
        val updated = user.copy(lastSeen = actionLastSeen.lastSeen)
        conversation?.user = updated
        view?.displayUserLastSeen(updated)
    }

    private fun removeMessage(messageId: Int) {
        // Date rows wrap the same message as the row they head, so they are skipped here; pos is
        // then the message's own row.
        val pos = messages.indexOfFirst { it !is MessageDate && it.message.id == messageId }
        if (pos == -1 || !loadedMessages.removeAll { it.id == messageId }) {
            if (messages.isEmpty()) view?.onEmpty()
            return
        }
        val oldSize = messages.size
        buildRows()
        // The count is 1, or 2 when the deleted message was alone on its day and its date row went
        // with it. In the reversed list that date row sits right after pos.
        view?.onMessageDeleted(pos, oldSize - messages.size)
    }

    /** Marks the newest message as read on the server; its notification is closed. */
    private fun markAsRead() {
        val conversationId = conversation?.id ?: return
        closeNotification()
        // Both messages are wrapped only because the comparator compares rows. An empty list gives
        // null, and nothing is sent.
        val newest = loadedMessages.maxWithOrNull(Comparator { a, b ->
            MessageCalendarComparator.compare(OutgoingMessage(a), OutgoingMessage(b))
        }) ?: return
        model.markAsRead(conversationId, newest.id)
            .applySchedulers()
            .subscribe(MarkAsReadCompletion, MarkAsReadErrorHandler)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** The next push for this conversation then starts a new notification. */
    private fun closeNotification() {
        val conversationId = conversation?.id ?: return
        // The view's context is needed, so nothing is closed while detached.
        view?.let { closeNotifications(it.activityContext, conversationId) }
    }

    private fun buildRows() {
        // After this sort the oldest message comes first; the reverse below turns the list newest
        // first.
        val rows = loadedMessages.map { if (it.authorId == selfId) OutgoingMessage(it) else IncomingMessage(it) }
            // Messages sent within the same millisecond keep their server order (ids grow)
            .sortedWith(MessageCalendarComparator.thenBy { it.message.id })
        val result = mutableListOf<ChatMessage>()
        var lastDay: Calendar? = null
        rows.forEach { row ->
            val day = row.message.createdAt.getLocalCalendar()
            // Days are compared in the local calendar, so messages sent at 23:59 and at 00:01 on
            // the next day get separate date rows.
            if (lastDay == null || lastDay!!.get(Calendar.YEAR) != day.get(Calendar.YEAR) ||
                lastDay!!.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
                // The date row goes before the day's oldest message; after the reverse it comes
                // right after that message in the list.
                result.add(MessageDate(row.message))
            }
            lastDay = day
            result.add(row)
        }
        result.reverse()
        messages.clear()
        messages.addAll(result)
    }

    /**
     * A network error shows the empty state rather than an error.
     */
    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        if (t != null && !ApiErrorHandler.isNetworkError(t)) view?.onError(t) else view?.onEmpty()
        view
    }
}
