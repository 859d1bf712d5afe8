package com.alrerex.giftwishes.events

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.entity.User

// Events posted on RxEventBus. Events without data are objects.

/** Date of birth picked in the date picker, as "day/month/year" (month from 1). */
data class DateOfBirthProfilePickedEvent(val date: String)

data class DonatedGiftEvent(val eventId: Int, val gift: Gift)

object EventCreatedCloseEvent

data class EventCreatedEvent(val event: Event)

/** The step (0-based) that has just been completed in the event/gift creation flow. */
data class EventCreationNextStepEvent(val step: Int)

data class EventDeletedEvent(val event: Event)

data class EventDetailEvent(val event: Event, val friendProfile: Boolean)

data class EventUpdatedEvent(val event: Event)

/** A friend removed on a profile; the friends tab drops them from its list. */
data class FriendDeletedEvent(val userId: Int)

/** The backend reports a newer app version; forceUpdate says whether it is required. */
data class ForceUpdateEvent(val forceUpdate: Boolean)

data class GiftCreatedEvent(val eventId: Int, val gift: Gift)

data class GiftDeleteEvent(val event: Event, val gift: Gift)

object MyEventsCloseEvent

object NavigationPopBackStackEvent

data class NotificationNewMessageAddToChatEvent(val message: Message)

object NotificationNewMessageInChatEvent

object OpenChatsListEvent

object ResumeFriendsTimerEvent

data class ShowUserProfileEvent(val user: User)

data class UpdatePrivacyIdsEvent(val ids: List<Int>)

data class UserProfileEvent(val user: User)
