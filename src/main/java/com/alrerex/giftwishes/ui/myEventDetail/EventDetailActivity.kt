/*
 * Shows one event's detail screen: its photo, description, gifts, likes and comments, with
 * owner-only or friend-only controls. The event comes in as an intent extra and is stored on the
 * injected presenter, which this activity reads from and calls back into through the view contract
 * methods overridden here. User taps are routed through a single onClick switch. Results from the
 * gift-creation, donation and frame screens patch presenter.event in place, refresh the adapters
 * and post events on the shared RxEventBus. Profiles and privacy settings open as fragments in
 * R.id.frame, and a back press pops them before the screen finishes.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.os.StrictMode.ThreadPolicy
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.DonatedGiftEvent
import com.alrerex.giftwishes.events.EventDeletedEvent
import com.alrerex.giftwishes.events.GiftCreatedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.analytics.AnalyticsEventsTracking
import com.alrerex.giftwishes.fcm.analytics.EventsTracking
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.CommentDialogClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerGift
import com.alrerex.giftwishes.ui.base.recycler.LikeDialogClickListener
import com.alrerex.giftwishes.ui.dialogs.Adapters.CommentsFeatureAdapter
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.donate.DonateActivity
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignActivity
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.presetFrame.PresetFrameActivity
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.isAppAvailable
import com.alrerex.giftwishes.utils.extensions.deepLink
import com.alrerex.giftwishes.utils.extensions.lastSeenFormatted
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

import javax.inject.Inject

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_my_event_detail_redesign.*

import timber.log.Timber

/**
 * Also implements the share dialog's callbacks, so the shareX methods below are called from
 * ShareEventDialog rather than from onClick.
 */
class EventDetailActivity: BaseInjectActivity(), EventDetailContract.View, View.OnClickListener,
    ShareEventDialog.ShareEventClickListener {

    @Inject lateinit var presenter: EventDetailPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Tracks the description toggle: true means tvDescription is limited to 2 lines, false means
     * 10.
     */
    private var isDescriptionCollapsed = true
    /**
     * Created once per activity and reused each time the share-options menu item is picked.
     */
    private var shareAppDialog = ShareEventDialog.newInstance()
    /**
     * Assigned at the end of onCreate and rebuilt by the shortcut button, so it holds the friends
     * list and photo from its last build.
     */
    private lateinit var shareEventToDMDialog: ShareEventToDMDialog
    /**
     * Only one of the two gift adapters is built on each setupGiftList call; the update callbacks
     * notify both through ?. so a null one is skipped.
     */
    private var giftsAdapter: GiftsAdapter? = null
    private var myGiftsAdapter: MyGiftsAdapter? = null
    private lateinit var commentsAdapter: CommentsFeatureAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and presenter attachment run before super.onCreate so the presenter field is
        // ready for anything the base class calls during creation.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_event_detail_redesign)

        // Passing a null refresh listener means the pull gesture triggers no reload here; the
        // spinner is only driven by code below.
        onSwipeRefreshLayoutPrepare(refreshLayout, onRefreshListener = null)

        presenter.friendProfile = intent.getBooleanExtra("friendProfile", false)
        // Without an event extra the method returns early: no click listeners, UI or dialog are
        // set up.
        val intentEvent = intent.getParcelableExtra<Event>("event")
        if (intentEvent != null) {
            presenter.event = intentEvent
            // Requests a fresh copy of the event by id while the parcelled copy fills the screen
            // at once.
            presenter.getEvent(presenter.event.id)
            presenter.gifts = presenter.event.gifts
            presenter.observe()
            presenter.getFriends()
        } else {
            return
        }

        // Routes taps on every listed view id to onClick below, looking the views up under
        // refreshLayout.
        setOnClickListener(refreshLayout, this, R.id.btnAddGift, R.id.btnShareEvent, R.id.btnShareEventToDM,
            R.id.btnDeleteEvent, R.id.btnShowMore, R.id.btnShowMore2,
            R.id.btnPrivacy, R.id.photo,
            R.id.ivComments, R.id.tvTotalComments, R.id.ivCommentsBottom,
            R.id.btnLikesBottom, R.id.btnShareEventToShortcut, R.id.btnYeay)
        initUI()
        setupGiftList()
        setupFeaturedCommentsList()
        // The photo falls back from the full url to the thumb url and then to an empty string.
        shareEventToDMDialog = ShareEventToDMDialog.newInstance(presenter.event.id, presenter.friends,
            eventPhoto = presenter.event.photo?.url ?: presenter.event.photo?.thumb?.url ?: "")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAddGift -> {
                val i = Intent(this, GiftCreationRedesignActivity::class.java)
                i.putExtra("eventId", presenter.event.id)
                i.putExtra("eventTitle", presenter.event.title)
                startActivityForResult(i, RC_GIFT_CREATED)
            }
            R.id.btnShareEvent -> {
                chooseShareOption(v)
            }
            R.id.btnShareEventToDM -> {
                shareEventToDMDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                shareEventToDMDialog.show(presenter.friends, supportFragmentManager)
            }
            R.id.btnDeleteEvent -> {
                deleteEvent()
            }
            // Both show-more buttons share one toggle, but only btnShowMore's label switches
            // between show less and show more.
            R.id.btnShowMore, R.id.btnShowMore2 -> {
                if (isDescriptionCollapsed) {
                    tvDescription.maxLines = 10
                    isDescriptionCollapsed = false
                    btnShowMore.text = getString(R.string.show_less)
                } else {
                    tvDescription.maxLines = 2
                    isDescriptionCollapsed = true
                    btnShowMore.text = getString(R.string.show_more)
                }
            }
            R.id.btnPrivacy -> {
                showPrivacy()
            }
            R.id.photo -> {
                // Opens the preview only when a full photo url exists; the thumb alone is not
                // previewed.
                if (presenter.event.photo?.url != null)
                    ImagePreviewActivity.startActivity(this, presenter.event.photo?.url!!)
            }
            R.id.ivComments, R.id.tvTotalComments, R.id.ivCommentsBottom -> {
                showComments(presenter.event)
            }
            R.id.btnLikesBottom -> {
                // A new likes dialog is built on each tap, replacing the previous lateinit value.
                likesEventDialog = LikesEventDialog.newInstance(presenter.event.id)
                likesEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                likesEventDialog.show(provideSupportFragmentManager())
                likesEventDialog.setListener(object: LikeDialogClickListener {
                    override fun showUserProfile(userId: Int) {
                        // Starts the spinner before the profile request; the presenter is asked to
                        // pop the back stack as part of that request.
                        refreshLayout?.isRefreshing = true
                        presenter.getUserProfile(userId, popBackStack = true)
                    }
                })
            }
            R.id.btnShareEventToShortcut -> {
                // Rebuilt here so the dialog picks up the current friends list and photo rather
                // than those from onCreate.
                shareEventToDMDialog = ShareEventToDMDialog.newInstance(presenter.event.id, presenter.friends,
                    eventPhoto = presenter.event.photo?.url ?: presenter.event.photo?.thumb?.url ?: "")
                shareEventToDMDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                shareEventToDMDialog.show(presenter.friends, provideSupportFragmentManager())
            }
            R.id.btnYeay -> {
                // Chooses add or remove from the current likeStatus and swaps the button art at
                // once; updateLikesAndCommentsCounter later redraws it from the event's state.
                if (presenter.event.likeStatus) {
                    presenter.removeLike(presenter.event.id)
                    v?.setBackgroundResource(R.drawable.ic_btn_yeay_black)
                } else {
                    presenter.addLike(presenter.event.id)
                    v?.setBackgroundResource(R.drawable.ic_btn_yeay_color)
                }
            }
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult; RC_PRESET_FRAME is public while the other two
         * are private.
         */
        private const val RC_GIFT_CREATED = 105
        private const val RC_DONATED = 106
        const val RC_PRESET_FRAME = 107

        /**
         * Packs the extras that onCreate and initUI read; a null navbarTitle or user is left out,
         * so initUI's hasExtra checks fail for them.
         */
        fun startActivity(context: Context,
                          event: Event,
                          friendProfile: Boolean?,
                          user: User? = null,
                          navbarTitle: String? = "Wish List",
                          eventId: Int? = null,
                          isMyEventsScreen: Boolean = false) {
            val intent = Intent(context, EventDetailActivity::class.java)
            intent.putExtra("event", event)
            intent.putExtra("friendProfile", friendProfile)
            if (navbarTitle != null) intent.putExtra("navbarTitle", navbarTitle)
            if (user != null) intent.putExtra("user", user)
            intent.putExtra("event_id", eventId)
            // The isMyEventsScreen flag travels under the key fromFriendsEventsPage, which initUI
            // reads to show or hide the comments card.
            intent.putExtra("fromFriendsEventsPage", isMyEventsScreen)
            context.startActivity(intent)
        }
    }

    private fun initUI() {
        updateLikesAndCommentsCounter()

        intent?.let {
            val fromFriendsEventsPage = it.getBooleanExtra("fromFriendsEventsPage", false)
            if (fromFriendsEventsPage) {
                commentsCardView.show()
            } else {
                commentsCardView.hide()
            }
        }

        // Descriptions shorter than 60 characters, say 45, hide the show-more button; a null
        // description counts as empty.
        if (presenter.event.description.orEmpty().length < 60) {
            btnShowMore.hide()
        }

        presenter.event.user?.let {
            tvLastSeen.text = lastSeenFormatted(it.lastSeen)
        }

        // The rounded bottom-right photo is shown only when a full url exists.
        presenter.event.photo?.url?.let { url ->
            photo.loadRoundCornersImageWithFallback(url,
                radius = resources.getDimensionPixelSize(R.dimen.radius_4),
                cornerType = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)
            photo.show()
            btnAddGift.show()
            cardGrandTotal.show()
            btnPrivacy.show()
        }

        tvName.text = UserUtils.getUserName(prefs)

        btnAddGift.show()
        cardGrandTotal.show()
        btnPrivacy.show()

        // A missing stored user id reads as -1.
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1
        // A known id that differs from the event owner's forces the friend view, whatever the
        // intent extra said; an unknown id (-1) keeps the extra's value.
        if (userId != -1) if (userId != presenter.event.userId) presenter.friendProfile = true
        if (presenter.friendProfile) {
            toolbarSecondary.show()
            toolbarSecondaryMy.hide()
            toolbarSecondaryLayout.setOnClickListener { finish() }
            btnDeleteEvent.hide()
            // With no user on the event, the name comes later through onUserProfile after the
            // profile request.
            if (presenter.event.user != null) {
                tvName.text = presenter.event.user?.fullName()
                toolbarSecondaryTitle.text = string(this, R.string.friends_events_title)
            } else {
                presenter.getUserProfile(presenter.event.userId, false)
            }
            btnAddGift.hide()
            cardGrandTotal.hide()
            btnPrivacy.hide()
        } else {
            tvLastSeen.text = getString(R.string.online)
            toolbarSecondary.hide()
            toolbarSecondaryMy.show()
            toolbarSecondaryMyLayout.setOnClickListener { onBackPressed() }
            btnDeleteEvent.show()
            updateTotalGifted()
            cardGrandTotal.show()
            btnAddGift.show()
            btnPrivacy.show()
        }

        // Runs after friendProfile is settled, since it only acts for the owner view.
        updateDeleteEventButton()

        // A user passed in the intent overrides the name and last-seen text set above.
        if (intent.hasExtra("user")) {
            val user = intent.getParcelableExtra<User?>("user")
            if (user != null) {
                presenter.event.user = user
                tvName.text = user.fullName()
                tvLastSeen.text = lastSeenFormatted(user.lastSeen)
            }
        }

        if (intent.hasExtra("navbarTitle"))
            toolbarSecondaryTitle.text = intent.getStringExtra("navbarTitle") ?: "Back"

        tvDescription.text = presenter.event.description
        tvEventTitle.text = this.presenter.event.title
        // substringBefore("T") keeps only the part of the date string before the first T; a null
        // endDate prints as "null".
        tvEventExpiry.text = "Expiry: ${this.presenter.event.endDate?.substringBefore("T")}"

        val f1: String = presenter.event.title + " - "
        val f2: String = f1 + presenter.event.startDate?.substringBefore("T") + " - "
        val str: String = f2 + presenter.event.endDate?.substringBefore("T")

        if (str.isNotEmpty() == true) {
            val spannable = SpannableString(str)
            spannable.setSpan(RelativeSizeSpan(0.5f),
                str.split(" - ").dropLastWhile { it.isEmpty() }.toTypedArray()[0].length, str.length, 0)
        }

        // An expired event disables adding gifts and dims the button to 35% opacity.
        btnAddGift.isEnabled = !presenter.event.isExpired
        if (presenter.event.isExpired) {
            btnAddGift.alpha = 0.35f
        } else {
            btnAddGift.alpha = 1f
        }
    }


    private fun setupFeaturedCommentsList() {
        val comments = presenter.event.comments
        // A list that is not an ArrayList, or a null one, gives the adapter a new empty list.
        val commentsList = comments as? ArrayList<Comment> ?: arrayListOf()
        commentsAdapter = CommentsFeatureAdapter(commentsList)

        recyclerViewCommentsFeature.adapter = commentsAdapter
    }


    /**
     * Comments and counters are re-read from presenter.event; the event argument is used only for
     * the share dialog's photo.
     */
    override fun onLoadEvent(event: Event) {
        refreshLayout?.isRefreshing = false
        setupFeaturedCommentsList()
        updateLikesAndCommentsCounter()
        val photoUrl = event.photo?.url ?: event.photo?.thumb?.url ?: ""
        shareEventToDMDialog.eventPhoto = photoUrl
    }

    override fun updateGiftList() {
        setupGiftList()
    }

    override fun onError(t: Throwable?) {
        refreshLayout?.isRefreshing = false
        // Falls back to a fixed message when the throwable or its message is null.
        toast(t?.localizedMessage ?: "Server error")
    }

    override fun onEventError(string: String) {
        showEventError(string)
    }

    fun showEventError(string: String) {
        // The dialog's callback closes this screen.
        openInformationDialog(this, string, false) {
            finish()
        }
    }

    override fun updateLikesAndCommentsCounter() {
        val e = presenter.event

        // Exactly one like picks the singular string; 0 or 2 picks the plural, e.g. totalLikes = 1
        // gives likes_number_single and 0 gives likes_number.
        tvLikesInfo.text = if (e.totalLikes != 0 && e.totalLikes <= 1) {
            getString(R.string.likes_number_single, e.totalLikes)
        } else {
            getString(R.string.likes_number, e.totalLikes)
        }
        tvCommentsInfo.text = if (e.totalComments != 0 && e.totalComments <= 1) {
            getString(R.string.comments_number_single, e.totalComments)
        } else {
            getString(R.string.comments_number, e.totalComments)
        }

        if (e.likeStatus) {
            btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_color)
        } else {
            btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_black)
        }
    }

    /**
     * Assigned afresh on each showComments call.
     */
    private lateinit var commentEventDialog: CommentEventDialog
    private fun showComments(event: Event) {
        // Arguments are built from the stored preferences plus the event's id and owner id.
        val args = getCommentExtra(prefs, event.id, event.userId)
        commentEventDialog = CommentEventDialog.newInstance(args)
        commentEventDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        commentEventDialog.show(provideSupportFragmentManager())

        commentEventDialog.setListener(object: CommentDialogClickListener {
            // The comment dialog asks for the event again so the counters can be refreshed.
            override fun fetchLikesAndComments(eventId: Int) {
                presenter.getEvent(eventId)
            }

            override fun showUserProfile(userId: Int) {
                // Taps on the event owner's profile are ignored; with no user on the event the
                // comparison is against -1.
                if (userId == presenter.event.user?.id ?: -1) return
                refreshLayout?.isRefreshing = true
                presenter.getUserProfile(userId, popBackStack = true)
            }
        })
    }

    private lateinit var likesEventDialog: LikesEventDialog

    private fun chooseShareOption(v: View?) {
        // The popup is anchored to the tapped share button.
        val popup = PopupMenu(activityContext, v)
        popup.menuInflater.inflate(R.menu.share_event_menu, popup.menu)
        // Returning true marks the item as handled; any other item id falls through as unhandled.
        popup.setOnMenuItemClickListener { item: MenuItem? ->
            when (item?.itemId) {
                R.id.moreOptions -> {
                    shareAppDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                    shareAppDialog.show(supportFragmentManager)
                    return@setOnMenuItemClickListener true
                }
                R.id.toInstagramStory -> {
                    shareToInstagramStory()
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }

    private fun shareToInstagramStory() {
        // The frame screen's result, a file path, is handled under RC_PRESET_FRAME in
        // onActivityResult.
        val i = Intent(activityContext, PresetFrameActivity::class.java)
        i.putExtra("extra_event", presenter.event)
        startActivityForResult(i, RC_PRESET_FRAME)
    }

    private fun showPrivacy() {
        // Added on the back stack inside R.id.frame, so onBackPressed pops it before leaving the
        // screen.
        provideSupportFragmentManager()
            .beginTransaction()
            .add(R.id.frame, PrivacyStoryHideFromFragment.newInstance(presenter.event.hideIds, editEvent = true, eventId = presenter.event.id))
            .addToBackStack(null)
            .commit()
    }

    private fun deleteEvent() {
        openConfirmationDialog(this, getString(R.string.delete_event_confirm), shouldPositiveBtnBeRed = false) {
            // Deletion completes in eventDeleted, which toasts, posts EventDeletedEvent and
            // finishes.
            presenter.withdrawAndDeleteEvent()
        }
    }

    private fun deleteGift(gift: Gift) {
        openConfirmationDialog(this, getString(R.string.delete_gift_subtitle), shouldPositiveBtnBeRed = true) {
            // The spinner is stopped again by giftDeleted, hideProgress or onError.
            refreshLayout.isRefreshing = true
            presenter.withdrawAndDeleteGift(gift)
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        val intent = Intent()
        intent.putExtra("eventId", presenter.event.id)
        // A back press with no fragment on the back stack ends the screen with RESULT_OK and the event id.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Rebuilding the gift list passes the newly known user name to the adapter.
     */
    override fun onUserProfile(user: User) {
        presenter.event.user = user
        tvName.text = user.fullName()
        tvLastSeen.text = lastSeenFormatted(user.lastSeen)
        setupGiftList()
    }

    private fun updateDeleteEventButton() {
        // Only the owner view is touched; any single funded gift dims the delete button to 35% and
        // disables it.
        if (!presenter.friendProfile) {
            val fundedGift = presenter.event.gifts.firstOrNull { it.isFunded }
            if (fundedGift != null) {
                btnDeleteEvent.alpha = 0.35f
                btnDeleteEvent.isEnabled = false
            } else {
                btnDeleteEvent.alpha = 1f
                btnDeleteEvent.isEnabled = true
            }
        }
    }

    private fun updateTotalGifted() {
        // toInt drops the fraction, so a total of 12.9 shows as "12 USD".
        tvTotalGiftedAmount.text = "${presenter.getTotalGiftedAmount().toInt()} USD"
    }

    override fun showUserProfile(user: User) {
        showFriendProfile(user)
    }

    override fun cantOpenSelfProfile() {
        toast(string(this, R.string.msg_your_profile))
    }

    override fun eventDeleted(event: Event) {
        toast(string(this, R.string.msg_deleted_event))
        rxEventBus.post(EventDeletedEvent(event))
        finish()
    }

    private fun showFriendProfile(user: User) {
        // Opens the profile with an UNKNOWN friendship state and the wish list title, stacked like
        // showPrivacy.
        val fragment = FriendProfileRedesignFragment.newInstance(user, Constants.Friendship.UNKNOWN, string(this, R.string.wish_list))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun setupGiftList() {
        val facebookName = UserUtils.getUserName(prefs)
        // Friends get GiftsAdapter with the owner's name; the name falls back to the stored user
        // name when the event has no user.
        if (presenter.friendProfile) {
            giftsAdapter = GiftsAdapter(presenter.gifts, setGiftsClickListener(), rxEventBus,
                presenter.event.isExpired, userName = if (tvName.fetchText().isEmpty()) {
                    presenter.event.user?.fullName() ?: facebookName
                } else {
                    presenter.event.user?.fullName() ?: facebookName
                })
            recyclerViewGifts.adapter = giftsAdapter
        } else {
            // Only the owner's list gets a trailing Gift.EMPTY entry (once); the friend list has none.
            if (presenter.gifts.none { it.id == -1 }) presenter.gifts.add(Gift.EMPTY())
            // The owner's adapter also gets the end date, with an empty string when it is null.
            myGiftsAdapter = MyGiftsAdapter(presenter.gifts, setGiftsClickListener(), rxEventBus,
                presenter.event.isExpired, facebookName, presenter.event.endDate ?: "")
            recyclerViewGifts.adapter = myGiftsAdapter
        }
    }


    private fun setGiftsClickListener(): ItemClickListenerGift<Gift> {
        return object: ItemClickListenerGift<Gift> {
            override fun onItemClick(v: View, pos: Int, item: Gift) {
                // Previews the gift photo, falling back from url to thumb url to an empty string.
                ImagePreviewActivity.startActivity(this@EventDetailActivity, item.photo.url ?: item.photo.thumb.url ?: "")
            }

            override fun onItemLongClick(v: View, pos: Int, item: Gift): Boolean {
                val userId = prefs.getObject("user_id", Int::class.java) ?: -1
                // Long-press deletion is allowed only for the logged-in owner and only on gifts
                // with status Shooting.
                if (presenter.event.userId == userId && userId != -1
                    && item.status == "Shooting") {
                    // With more than two entries, e.g. three, only the gift is deleted; with two
                    // or fewer the whole event is offered for deletion.
                    if (presenter.event.gifts.size > 2) {
                        deleteGift(item)
                    } else {
                        deleteEvent()
                    }
                }
                // Always consumes the long press, even when nothing is done.
                return true
            }

            override fun onItemClickDonate(v: View, pos: Int, item: Gift, friendProfile: Boolean) {
                // Friends always go to the donate screen regardless of gift status.
                if (friendProfile) {
                    openDonateActivity(item)
                    return
                }

                when (item.status) {
                    "Pending" -> {
                        // A Pending gift requests delivery only when funded; an unfunded Pending
                        // gift does nothing.
                        if (item.isFunded) presenter.requestGiftDelivery(item.id, pos)
                    }
                    else -> {
                        // For the owner, any other status withdraws the gift once the event has
                        // expired and otherwise opens the donate screen.
                        if (presenter.event.isExpired) {
                            presenter.withdraw(arrayListOf(item))
                        } else {
                            openDonateActivity(item)
                        }
                    }
                }
            }
        }
    }

    private fun openDonateActivity(item: Gift) {
        val i = Intent(this, DonateActivity::class.java)
        i.putExtra("gift", item)
        i.putExtra("event", presenter.event)
        i.putExtra("user", presenter.event.user)
        // The donate screen's result arrives under RC_DONATED.
        startActivityForResult(i, RC_DONATED)
    }

    override fun updateGift(pos: Int) {
        refreshLayout?.isRefreshing = false
        myGiftsAdapter?.notifyItemChanged(pos)
        giftsAdapter?.notifyItemChanged(pos)
    }

    override fun giftDeleted(pos: Int) {
        refreshLayout?.isRefreshing = false
        myGiftsAdapter?.notifyItemRemoved(pos)
        // The last row is refreshed after removal so the trailing placeholder redraws at its new
        // index.
        myGiftsAdapter?.notifyItemChanged(presenter.gifts.size - 1)
        giftsAdapter?.notifyItemRemoved(pos)
        updateTotalGifted()
        updateDeleteEventButton()
    }

    override fun onWithdrawSuccess(gift: Gift) {
        // The status is set locally and both lists are fully redrawn.
        gift.status = "Withdrawn"
        myGiftsAdapter?.notifyDataSetChanged()
        giftsAdapter?.notifyDataSetChanged()
    }

    override fun onWithdrawError(msg: String) {
        toast(msg)
    }

    override fun hideProgress() {
        refreshLayout?.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled screens leave the event unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 0 is the one used when starting the story-share intent below; its
                // result is only logged.
                0 -> Timber.e("Code 0")
                RC_GIFT_CREATED -> {
                    if (data == null) return
                    val gift = data.getParcelableExtra<Gift>("gift") ?: return
                    // removeItem is 1 when no placeholder (id -1) was present, and 2 when one was
                    // removed here and is re-appended after the new gift: the rows inserted before
                    // the last one are then 2 and 1.
                    var removeItem = 1
                    // Drop the empty placeholder items before appending the new gift
                    if (presenter.event.gifts.removeAll { it.id == -1 }) {
                        removeItem = 2
                    }
                    presenter.event.gifts.add(gift)
                    presenter.gifts.add(Gift.EMPTY())
                    // With presenter.gifts at size 4 after the placeholder was removed and
                    // re-added, this announces one row at index 2.
                    myGiftsAdapter?.notifyItemRangeInserted(presenter.gifts.size - 2, 3 - removeItem)
                    giftsAdapter?.notifyItemInserted(presenter.gifts.size - 1)
                    val eventId = data.getIntExtra("eventId", 0)
                    // Other screens learn of the new gift through the bus; eventId defaults to 0
                    // when missing.
                    rxEventBus.post(GiftCreatedEvent(eventId, gift))
                }
                RC_DONATED -> {
                    if (data == null) return
                    // A missing gift id defaults to -1 and a missing donation returns without
                    // changes.
                    val giftId = data.getIntExtra("giftId", -1)
                    val donation = data.getParcelableExtra<Donation>("donation") ?: return
                    val v = data.getDoubleExtra("amount", 0.0)
                    presenter.event.gifts.forEach {
                        if (it.id == giftId) {
                            // Adding the donation is skipped when the gift's donations list is
                            // null; the totals below are still updated.
                            it.donations?.add(donation)
                            val giftPos = presenter.event.gifts.indexOf(it)
                            val gift = presenter.event.gifts[giftPos]
                            gift.totalFund += v
                            gift.totalFundPercentage += donation.percentageOf
                            // isFunded is set when the running total, compared in cents, reaches
                            // the price, e.g. a price of 50.0 reached by donations of 20.0 and 30.0.
                            if (Math.round(gift.totalFund * 100) >= Math.round(gift.price * 100)) gift.isFunded = true
                            updateTotalGifted()
                            // Reaching the price moves the gift to Pending, which enables the
                            // delivery request in onItemClickDonate.
                            if (gift.isFunded) gift.status = "Pending"
                            myGiftsAdapter?.notifyDataSetChanged()
                            giftsAdapter?.notifyItemChanged(giftPos)
                            // Posts one DonatedGiftEvent for each gift whose id matches.
                            rxEventBus.post(DonatedGiftEvent(presenter.event.id, it))
                        }
                    }
                }
                RC_PRESET_FRAME -> {
                    if (data == null) return
                    // The frame screen returns a file path, which is decoded into a bitmap and
                    // saved to the media store before sharing.
                    val filePath = data.getStringExtra("filePath") ?: return
                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    val policy = ThreadPolicy.Builder().permitAll().build()
                    StrictMode.setThreadPolicy(policy)
                    val imageFile = File(filePath)
                    val options = BitmapFactory.Options()
                    val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                    val bytes = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    // The image is titled IMG_ plus the current time; a null path from the media
                    // store ends the share.
                    val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "IMG_" + Calendar.getInstance().time, null) ?: return
                    val uri = Uri.parse(path)
                    val intent = Intent("com.instagram.share.ADD_TO_STORY")
                    intent.setDataAndType(uri, "image/jpeg")
                    intent.putExtra("content_url", "https://www.storyshare.example/")
                    intent.putExtra("top_background_color", "#FF9500")
                    intent.putExtra("bottom_background_color", "#FF1C74")
                    // The target package is granted read access to the saved image's uri before
                    // the intent is sent.
                    grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The intent starts only when some activity resolves it, so nothing happens if
                    // the app is absent.
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        startActivityForResult(intent, 0)
                    }
                }
            }
        }
    }

    //share via
    override fun shareWhatsApp() {
        // Each named share delegates to shareViaSocialMedia with that app's package and its
        // not-installed message.
        shareViaSocialMedia("com.whatsapp", string(this, R.string.whatsapp_not_installed))
    }

    override fun shareTelegram() {
        // Tries the first client package, then the second, and toasts when neither is installed.
        if (this.isAppAvailable("org.telegram.messenger")) {
            shareViaSocialMedia("org.telegram.messenger", string(this, R.string.telegram_not_installed))
        } else if (this.isAppAvailable("org.thunderdog.challegram")) {
            shareViaSocialMedia("org.thunderdog.challegram", string(this, R.string.telegram_not_installed))
        } else {
            Toast.makeText(this, string(this, R.string.telegram_not_installed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun shareInstagram() {
        shareViaSocialMedia("com.instagram.android", string(this, R.string.instagram_not_installed))
    }

    override fun shareMail() {
        val shareBody = getShareText()
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to mail-capable apps.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_SUBJECT, string(this, R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(intent, string(this, R.string.share_event_with)))
    }

    override fun shareMessenger() {
        shareViaSocialMedia("com.facebook.orca", string(this, R.string.messenger_not_installed))
    }

    override fun shareSMS() {
        val shareBody = getShareText()
        val smsIntent = Intent(Intent.ACTION_VIEW)
        smsIntent.type = "vnd.android-dir/mms-sms"
        smsIntent.putExtra("sms_body", shareBody)
        // Devices without a handler for the SMS intent show a toast instead of crashing.
        try {
            startActivity(smsIntent)
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(this@EventDetailActivity, string(this, R.string.no_sms_handler), Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareViaSocialMedia(appName: String, errorMsg: String) {
        // Sharing is tracked in analytics only when the target app is installed.
        if (this.isAppAvailable(appName)) {
            AnalyticsEventsTracking.trackEvent(activityContext, EventsTracking.ID_OF_EVENT_SHARING, presenter.event.publicId)
            val shareBody = getShareText()
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // setPackage limits the chooser to the one target app.
            sharingIntent.setPackage(appName)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, string(this, R.string.share_event_with)))
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun getShareText(): String {
        val userId = prefs.getObject("user_id", Int::class.java) ?: -1
        // A viewer who is not the owner gets the see-this-event text; the owner, or an unknown id
        // (-1), gets the my-new-event text, both with the title and deep link.
        return if (userId != -1 && userId != presenter.event.userId) {
            getString(R.string.hey_see_this_event, presenter.event.title, presenter.event.deepLink())
        } else {
            getString(R.string.hey_see_my_new_event, presenter.event.title, presenter.event.deepLink())
        }
    }
}
