/*
 * Shows one wish-list event with its gifts: the owner can add, delete, withdraw or request
 * delivery of gifts, and others can donate. It also shares the event through a popup menu, a
 * direct-message dialog, other apps, mail or SMS. The event arrives in the launching intent and is
 * stored on the injected presenter, which calls back into this activity through the
 * EventDetailContract.View methods such as onLoadEvent, updateGift, giftDeleted and eventDeleted.
 * presenter.friendProfile decides which of two gift adapters is built, and onActivityResult
 * patches presenter.event and presenter.gifts in place, notifies the adapter and posts a matching
 * RxEventBus event. Profile and privacy screens are fragments added over R.id.frame with a back
 * stack, which onBackPressed pops before finishing.
 */
package com.alrerex.giftwishes.ui.myEventDetail.redesign

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment.STYLE_NORMAL
import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.Constants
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
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailContract
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailPresenter
import com.alrerex.giftwishes.ui.myEventDetail.GiftsAdapter
import com.alrerex.giftwishes.ui.myEventDetail.MyGiftsAdapter
import com.alrerex.giftwishes.ui.presetFrame.PresetFrameActivity
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.getCommentExtra
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.isAppAvailable
import com.alrerex.giftwishes.utils.extensions.deepLink
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.util.Calendar

import javax.inject.Inject

import timber.log.Timber

/**
 * Acts as the presenter's view, as the click handler for the layout's buttons, and as the listener
 * for the share-to-app dialog's choices.
 */
class EventDetailRedesignActivity : BaseInjectActivity(),
    EventDetailContract.View,
    View.OnClickListener,
    ShareEventDialog.ShareEventClickListener {

    /**
     * Injected in onCreate before any use; every later step reads and writes the event through
     * presenter.event.
     */
    @Inject lateinit var presenter: EventDetailPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Starts true, so the first tap on the description toggle in onClick expands the text rather
     * than shrinking it.
     */
    private var isDescriptionCollapsed = true

    private lateinit var commentEventDialog: CommentEventDialog
    private lateinit var likesEventDialog: LikesEventDialog
    private lateinit var shareEventToDMDialog: ShareEventToDMDialog
    /**
     * Created once with the activity and reused each time "more options" is picked in
     * chooseShareOption.
     */
    private var shareAppDialog: ShareEventDialog = ShareEventDialog.newInstance()

    /**
     * Only the adapter that setupGiftList builds for the current mode is set; updateGift and
     * giftDeleted notify both through safe calls, so a null one is skipped.
     */
    private var myGiftsAdapter: MyGiftsAdapter? = null
    private var giftsAdapter: GiftsAdapter? = null
    private var commentsAdapter: CommentsFeatureAdapter? = null

    /**
     * The information dialog runs finish() when dismissed, so an event error always closes this
     * screen.
     */
    override fun onEventError(message: String) {
        openInformationDialog(this, message, false) { finish() }
    }

    /**
     * Injection and attachToView run before super.onCreate, so the presenter is ready for any
     * callback the base class triggers during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_event_detail_redesign_3)

        // Only a starting value: initUI later sets it to true whenever the stored user is not the
        // event's owner.
        presenter.friendProfile = intent.getBooleanExtra("friendProfile", false)

        // With no "event" extra the method returns here, after the layout is set but before any
        // list, toolbar or dialog setup runs.
        when (val event = intent.getParcelableExtra<Event?>("event")) {
            null -> return
            else -> presenter.event = event
        }

        // presenter.gifts is taken from the event before observe and getFriends start, and
        // setupGiftList later builds its adapter from it.
        presenter.gifts = presenter.event.gifts

        presenter.observe()
        presenter.getFriends()

        // Only these three ids are passed here; the other ids handled in onClick must be wired
        // elsewhere for their branches to run.
        findViewById<CoordinatorLayout>(R.id.coordinator)
            .setOnClickListener(this, R.id.btnTitleRight, R.id.btnShareEvent, R.id.btnShareEventToDM)

        // initUI runs before setupGiftList because it can switch friendProfile to true, which
        // picks the adapter type.
        initUI()
        setupGiftList()
        setupFeaturedCommentsList()

        // The photo falls back from the full image URL to the thumbnail URL and then to an empty
        // string; onLoadEvent later refreshes eventPhoto on this same instance.
        shareEventToDMDialog = ShareEventToDMDialog.newInstance(
            presenter.event.id,
            presenter.friends,
            (presenter.event.photo?.url ?: (presenter.event.photo?.thumb?.url ?: "")) ?: "")

        initToolbar()
    }

    /**
     * Sets the toolbar as the action bar with an up arrow that only calls finish(), unlike
     * onBackPressed, which also returns a result.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = ""

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        with(findViewById<Toolbar>(R.id.toolbar)) {
            title = presenter.event.title
            setTitleTextColor(color(this@EventDetailRedesignActivity, R.color.colorBlack))
        }
        // A transparent expanded title keeps the toolbar title hidden over the header image until
        // the bar collapses.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setExpandedTitleColor(color(this, android.R.color.transparent))
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setStatusBarScrimColor(color(this, android.R.color.transparent))

        // Collapsed sets the title back to black, and expanded clears the toolbar background and
        // turns the title white; states other than these two change nothing.
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                if (state != null) {
                    if (state === State.COLLAPSED) {
                        Timber.d("COLLAPSED")
                        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(color(this@EventDetailRedesignActivity, R.color.colorBlack))

                    } else if (state == State.EXPANDED) {
                        Timber.d("EXPANDED")
                        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(color(this@EventDetailRedesignActivity, R.color.colorTransparent))
                        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(color(this@EventDetailRedesignActivity, R.color.colorWhite))
                    }
                }
            }
        })

        // The header image uses the event's full photo URL with the radius_0 corner size, and a
        // tap opens it in the image preview.
        findViewById<ImageView>(R.id.image)
            .loadRoundCornersImageWithFallback(
                presenter.event.photo?.url ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_0))
        findViewById<ImageView>(R.id.image).setOnClickListener {
            val photoUrl = presenter.event.photo?.url ?: ""
            ImagePreviewActivity.startActivity(this, photoUrl)
        }
    }

    /**
     * Dispatches on the view id; a null view or an unlisted id falls through the when and does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Started for result with RC_GIFT_CREATED, so the new gift comes back through
            // onActivityResult.
            R.id.btnAddGift -> {
                val intent = Intent(this, GiftCreationRedesignActivity::class.java)
                intent.putExtra("eventId", presenter.event.id)
                intent.putExtra("eventTitle", presenter.event.title)
                startActivityForResult(intent, RC_GIFT_CREATED)
            }
            R.id.btnShareEvent -> {
                chooseShareOption(view)
            }
            R.id.btnShareEventToDM -> {
                // Reuses the dialog made in onCreate and passes the friends list as it stands now,
                // which getFriends may have filled since then.
                shareEventToDMDialog.setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                shareEventToDMDialog.show(presenter.friends, supportFragmentManager)
            }
            R.id.btnDeleteGift -> {
                deleteEvent()
            }
            // Toggles the description between 10 and 2 lines and relabels btnShowMore to match;
            // both ids share this branch.
            R.id.btnTitleRight, R.id.tvShowMoreDescription -> {
                if (isDescriptionCollapsed) {
                    findViewById<AppCompatTextView>(R.id.tvDescription).maxLines = 10
                    isDescriptionCollapsed = false
                    findViewById<AppCompatTextView>(R.id.btnShowMore).text = getString(R.string.show_less)
                } else {
                    findViewById<AppCompatTextView>(R.id.tvDescription).maxLines = 2
                    isDescriptionCollapsed = true
                    findViewById<AppCompatTextView>(R.id.btnShowMore).text = getString(R.string.show_more)
                }
            }
            R.id.btnTitleLeft -> {
                showPrivacy()
            }
            R.id.tvEventImage -> {
                presenter.event.photo?.url?.let { ImagePreviewActivity.startActivity(this, it) }
            }
            R.id.tvShowMoreComments, R.id.tvAddComment, R.id.btnAddComment -> {
                showComments(presenter.event)
            }
            // A new likes dialog is made on each tap; choosing a user asks the presenter for that
            // profile with the flag true, which leads to showUserProfile.
            R.id.tvShowWhoLiked -> {
                likesEventDialog = LikesEventDialog.newInstance(presenter.event.id)
                likesEventDialog.setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                likesEventDialog.show(provideSupportFragmentManager())

                likesEventDialog.setListener(object : LikeDialogClickListener {
                    override fun showUserProfile(userId: Int) {
                        presenter.getUserProfile(userId, true)
                    }
                })
            }
            // Unlike btnShareEventToDM, this branch builds a fresh dialog so the current event id,
            // friends and photo URL are used.
            R.id.btnShare -> {
                shareEventToDMDialog = ShareEventToDMDialog.newInstance(
                    presenter.event.id,
                    presenter.friends,
                    (presenter.event.photo?.url ?: (presenter.event.photo?.thumb?.url ?: "")) ?: "")

                shareEventToDMDialog.setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                shareEventToDMDialog.show(presenter.friends, provideSupportFragmentManager())
            }
            // Branches on the current likeStatus and swaps the button background at once; this
            // method does not change likeStatus itself, so the next tap takes the other branch
            // only after likeStatus changes.
            R.id.btnLike -> {
                if (presenter.event.likeStatus) {
                    presenter.removeLike(presenter.event.id)
                    view?.setBackgroundResource(R.drawable.ic_btn_yeay_black)
                } else {
                    presenter.addLike(presenter.event.id)
                    view?.setBackgroundResource(R.drawable.ic_btn_yeay_color)
                }
            }
        }
    }

    /**
     * Fills the header texts and settles friend or owner mode before the gift list is built.
     */
    private fun initUI() {
        updateLikesAndCommentsCounter()

        val isFromFriendsEventsActivity = intent?.getBooleanExtra("fromFriendsEventsPage", false) ?: false

        val user1 = presenter.event.user
        val image = presenter.event.photo?.url

        // The stored user id defaults to -1 when absent; in that case friendProfile keeps the
        // value from the intent.
        val currentUserId = getPrefs().getObject("user_id", Int::class.java) ?: -1
        if (currentUserId != -1) {
            // This only ever sets the flag to true, so a false "friendProfile" extra is overridden
            // for events owned by someone else.
            if (currentUserId != presenter.event.userId) {
                presenter.friendProfile = true
            }
        }

        // In friend mode, a missing event owner is fetched with the flag false, and onUserProfile
        // later fills it in and rebuilds the list; owner mode refreshes the gifted total instead.
        if (presenter.friendProfile) {
            if (presenter.event.user == null) {
                presenter.getUserProfile(presenter.event.userId, false)
            }
        } else {
            updateTotalGifted()
        }

        updateDeleteEventButton()

        val user: User? = if (intent.hasExtra("user")) {
            intent.getParcelableExtra<User?>("user")
        } else {
            null
        }

        // A "user" extra replaces the event's owner after the fetch decision above, so the profile
        // request still goes out if the event itself had no user.
        if (user != null) {
            presenter.event.user = user
        }

        intent.hasExtra("navbarTitle")

        findViewById<AppCompatTextView>(R.id.tvDescription).text = presenter.event.description
        findViewById<AppCompatTextView>(R.id.tvEventTitle).text = presenter.event.title
        // substringBefore("T") keeps the text before the first T, or the whole string when there
        // is none; a null endDate is printed as "null" by the string template.
        findViewById<AppCompatTextView>(R.id.tvEventExpiry).text = "Expiry: ${presenter.event.endDate?.substringBefore("T")}"

        var wordToSpan = "${presenter.event.title} - ${presenter.event.startDate?.substringBefore("T")} - ${presenter.event.endDate?.substringBefore("T")}"
        val spannable: Spannable = SpannableString(wordToSpan)

        // The span runs from the end of the first " - "-separated piece to the end at half size;
        // for a title "Party" it starts at index 5, and a title that itself contains " - " moves
        // the start earlier.
        if (wordToSpan.isNotEmpty()) {
            spannable.setSpan(RelativeSizeSpan(0.5f), wordToSpan.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].length, wordToSpan.length, 0)
        }
    }

    /**
     * Called by the presenter with a refreshed event; it updates the direct-message dialog's photo
     * with the same full-then-thumbnail fallback as onCreate.
     */
    override fun onLoadEvent(event: Event) {
        setupFeaturedCommentsList()

        updateLikesAndCommentsCounter()

        shareEventToDMDialog.eventPhoto = (event.photo?.url ?: (event.photo?.thumb?.url ?: "") ?: "")
    }

    override fun updateLikesAndCommentsCounter() {
    }

    override fun updateGiftList() {
        setupGiftList()
    }

    /**
     * Shows the error's localized message, or "Server error" when the throwable or its message is
     * null.
     */
    override fun onError(error: Throwable?) {
        toast(error?.localizedMessage ?: "Server error")
    }

    override fun hideProgress() {
    }

    /**
     * Builds the dialog's extras from the stored prefs plus the event id and owner id; the
     * listener is attached after show().
     */
    private fun showComments(event: Event) {
        val commentsExtra = getCommentExtra(
            getPrefs(),
            event.id,
            event.userId)

        commentEventDialog = CommentEventDialog.newInstance(commentsExtra)
        commentEventDialog.setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        commentEventDialog.show(provideSupportFragmentManager())

        commentEventDialog.setListener(object : CommentDialogClickListener {
            // The dialog asks for a reload after likes or comments change, and the event is
            // fetched again through the presenter.
            override fun fetchLikesAndComments(eventId: Int) {
                presenter.getEvent(eventId)
            }

            override fun showUserProfile(userId: Int) {
                // Taps on the event owner are ignored; when the event has no user, -1 is compared,
                // which a real id would not match.
                if (userId == (presenter.event.user?.id ?: -1)) {
                    return
                }
                presenter.getUserProfile(userId, true)
            }
        })
    }

    /**
     * The popup is anchored to the tapped share button; an item not in share_event_menu returns
     * false so the menu's default handling applies.
     */
    private fun chooseShareOption(v: View) {
        val popup = PopupMenu(getActivityContext(), v)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.share_event_menu, popup.menu)

        popup.setOnMenuItemClickListener { item: MenuItem ->
            return@setOnMenuItemClickListener when (item.itemId) {
                R.id.toInstagramStory -> {
                    shareToInstagramStory()
                    true
                }
                R.id.moreOptions -> {
                    shareAppDialog.setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
                    shareAppDialog.show(supportFragmentManager)
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    /**
     * The frame screen's result comes back as RC_PRESET_FRAME with a file path, which
     * onActivityResult turns into a story share.
     */
    private fun shareToInstagramStory() {
        val presetFrameIntent = Intent(getActivityContext(), PresetFrameActivity::class.java)
        presetFrameIntent.putExtra("extra_event", presenter.event)
        startActivityForResult(presetFrameIntent, RC_PRESET_FRAME)
    }

    /**
     * The privacy fragment gets the event's hidden ids and id; adding it to the back stack lets
     * onBackPressed close it before leaving the screen.
     */
    private fun showPrivacy() {
        val fm = provideSupportFragmentManager()
        val fragmentTransaction = fm.beginTransaction()
        val hideIds = presenter.event.hideIds
        fragmentTransaction.add(R.id.frame, PrivacyStoryHideFromFragment.newInstance(hideIds, true, presenter.event.id))
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * On confirmation the presenter withdraws and deletes the event, then calls eventDeleted,
     * which closes this screen.
     */
    private fun deleteEvent() {
        val message = getString(R.string.delete_event_confirm)
        openConfirmationDialog(this, message = message, isChoice = false) {
            presenter.withdrawAndDeleteEvent()
        }
    }

    /**
     * Back closes the privacy or profile screen opened over this one; with none open it returns
     * RESULT_OK with the event id. The toolbar's navigation button calls finish() and sets no result.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        val intent = Intent()
        intent.putExtra("eventId", presenter.event.id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Rebuilding the list lets the friend adapter use the fetched owner's full name instead of the
     * local user's name.
     */
    override fun onUserProfile(user: User) {
        presenter.event.user = user
        setupGiftList()
    }

    private fun updateDeleteEventButton() {
        if (!presenter.friendProfile) {
            val hasFundedGifts = presenter.event.gifts.find { it.isFunded }
        }
    }

    override fun showUserProfile(user: User) {
        showFriendProfile(user)
    }

    override fun cantOpenSelfProfile() {
        toast(string(this, R.string.msg_your_profile))
    }

    /**
     * Posting EventDeletedEvent before finish() tells the bus's subscribers that the event is
     * gone.
     */
    override fun eventDeleted(event: Event) {
        toast(string(this, R.string.msg_deleted_event))
        rxEventBus.post(EventDeletedEvent(event))
        finish()
    }

    private fun setupFeaturedCommentsList() {
    }

    /**
     * Opened as a fragment over R.id.frame with friendship UNKNOWN and the wish-list title;
     * onBackPressed pops it.
     */
    private fun showFriendProfile(user: User) {
        val fragment = FriendProfileRedesignFragment.newInstance(user, Constants.Friendship.UNKNOWN, string(this, R.string.wish_list))
        supportFragmentManager
            .beginTransaction()
            .add(R.id.frame, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun updateTotalGifted() {
    }

    /**
     * Replaces the adapter on each call, so updateGiftList and onUserProfile redraw the whole list
     * from presenter.gifts.
     */
    private fun setupGiftList() {
        val userName = UserUtils.getUserName(getPrefs())

        // The friend view's owner name falls back to the local user's name when the event has no
        // user or the fetch has not returned.
        if (presenter.friendProfile) {
            giftsAdapter =
                GiftsAdapter(
                    presenter.gifts,
                    setGiftsClickListener(),
                    rxEventBus,
                    presenter.event.isExpired,
                    presenter.event.user?.fullName() ?: userName)
            findViewById<RecyclerView>(R.id.recyclerViewGifts).adapter = giftsAdapter

        } else {
            // A placeholder is appended only when no entry has id -1, so repeated rebuilds add at
            // most one; onActivityResult also treats id -1 entries as that placeholder.
            if (presenter.gifts.none { it.id == -1 }) presenter.gifts.add(Gift.EMPTY())

            myGiftsAdapter =
                MyGiftsAdapter(
                    presenter.gifts,
                    setGiftsClickListener(),
                    rxEventBus,
                    presenter.event.isExpired,
                    userName,
                    presenter.event.endDate ?: "")
            // The owner adapter also gets the expiry flag and end date, with an empty string when
            // endDate is null.
            findViewById<RecyclerView>(R.id.recyclerViewGifts).adapter = myGiftsAdapter
        }
    }

    private fun setGiftsClickListener(): ItemClickListenerGift<Gift> = object : ItemClickListenerGift<Gift> {
        // Previews the gift's full photo, or its thumbnail when the full URL is null, or an empty
        // string when both are.
        override fun onItemClick(view: View, pos: Int, item: Gift) {
            val url = with (item.photo.url) {
                this ?: item.photo.thumb.url
            }
            ImagePreviewActivity.startActivity(this@EventDetailRedesignActivity, url ?: "")
        }

        // Acts only for the event's owner with a known stored id and only on gifts whose status is
        // "Shooting"; every long press is consumed by returning true.
        override fun onItemLongClick(view: View, pos: Int, item: Gift): Boolean {
            val currentId = getPrefs().getObject("user_id", Int::class.java) ?: -1
            if (presenter.event.userId == currentId && currentId != -1) {
                if (item.status == "Shooting") {
                    // With more than two entries in the event's gifts only this gift is deleted;
                    // with two or fewer the whole event is offered for deletion, for example 3
                    // entries deletes the gift and 2 asks about the event.
                    if (presenter.event.gifts.size > 2) {
                        deleteGift(item)
                    } else {
                        deleteEvent()
                    }
                }
            }
            return true
        }

        // Visitors always go to donation. For the owner, a "Pending" gift requests delivery only
        // once funded and otherwise does nothing; any other status is withdrawn if the event has
        // expired, or else opens donation.
        override fun onItemClickDonate(view: View, pos: Int, item: Gift, friendProfile: Boolean) {
            if (friendProfile) {
                openDonateActivity(item)
            } else {
                when (item.status) {
                    "Pending" -> {
                        if (item.isFunded) {
                            presenter.requestGiftDelivery(item.id, pos)
                        }
                    }
                    else -> {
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

    /**
     * Sends the gift, event and owner to the donation screen; its result returns through
     * RC_DONATED with the gift id, donation and amount.
     */
    private fun openDonateActivity(item: Gift) {
        val intent = Intent(this, DonateActivity::class.java)
        intent.putExtra("gift", item)
        intent.putExtra("event", presenter.event)
        intent.putExtra("user", presenter.event.user)
        startActivityForResult(intent, RC_DONATED)
    }

    /**
     * Called after a per-gift change such as a delivery request; only the given position is
     * redrawn.
     */
    override fun updateGift(pos: Int) {
        myGiftsAdapter?.notifyItemChanged(pos)
        giftsAdapter?.notifyItemChanged(pos)
    }

    /**
     * Unlike deleteEvent this dialog is opened with isChoice true; on confirmation the presenter
     * calls giftDeleted with the removed position.
     */
    private fun deleteGift(gift: Gift) {
        val message = getString(R.string.delete_gift_subtitle)
        openConfirmationDialog(this, message = message, isChoice = true) {
            presenter.withdrawAndDeleteGift(gift)
        }
    }

    /**
     * The owner list also refreshes the position at gifts.size - 1, which after a removal is the
     * appended empty entry at the end.
     */
    override fun giftDeleted(pos: Int) {
        myGiftsAdapter?.notifyItemRemoved(pos)
        myGiftsAdapter?.notifyItemChanged(presenter.gifts.size - 1)
        giftsAdapter?.notifyItemRemoved(pos)

        // The totals and delete state are recomputed after the rows are updated.
        updateTotalGifted()
        updateDeleteEventButton()
    }

    /**
     * The status is set on the passed gift locally, and both lists are redrawn in full because no
     * position comes with the callback.
     */
    override fun onWithdrawSuccess(gift: Gift) {
        gift.status = "Withdrawn"

        myGiftsAdapter?.notifyDataSetChanged()
        giftsAdapter?.notifyDataSetChanged()
    }

    override fun onWithdrawError(msg: String) {
        toast(msg)
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed child screens change nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // Request code 0 is the story share launched below; its result is only logged.
                0 -> Timber.e("Code 0")
                RC_PRESET_FRAME -> {
                    if (data == null) return
                    val filePath = data.getStringExtra("filePath")

                    filePath?.let {
                        // The thread policy is set to permitAll before the file decode and
                        // media-store insert that run next on this thread, and the VM policy is
                        // replaced by one built with nothing enabled.
                        val builder = StrictMode.VmPolicy.Builder()
                        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                        StrictMode.setVmPolicy(builder.build())
                        StrictMode.setThreadPolicy(policy)

                        val file = File(it)
                        var myBitmap: Bitmap? = null
                        val options = BitmapFactory.Options()
                        // Decodes the frame image written by the preset screen, then writes it as
                        // JPEG at quality 100 into an in-memory stream.
                        myBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                        val stream: OutputStream = ByteArrayOutputStream()
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

                        val cal = Calendar.getInstance()
                        // The image is saved to the shared media store under "IMG_" plus the
                        // current time; a null path ends the handling with no share.
                        val path = MediaStore.Images.Media.insertImage(
                            contentResolver, myBitmap, "IMG_" + cal.time, null) ?: return
                        val imageFileUri = Uri.parse(path)

                        // The intent carries the saved image URI as JPEG with a content URL and
                        // two background colors; read permission on the URI is granted to the
                        // receiving package before launch.
                        val intent = Intent("com.instagram.share.ADD_TO_STORY")
                        intent.setDataAndType(imageFileUri, "image/jpeg")
                        intent.putExtra("content_url", "https://www.app-site.example/")
                        intent.putExtra("top_background_color", "#FF9500")
                        intent.putExtra("bottom_background_color", "#FF1C74")
                        grantUriPermission("com.instagram.android", imageFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // Start only if some activity can handle the intent
                        if (packageManager.resolveActivity(intent, 0) != null) {
                            startActivityForResult(intent, 0)
                        }
                    }
                }
                // The gift creation screen returns the new gift and the event id; without a gift
                // nothing changes.
                RC_GIFT_CREATED -> {
                    if (data != null) {
                        data.getParcelableExtra<Gift>("gift")?.let {
                            // remove gift without ID if exist
                            val emptyGiftsList = presenter.event.gifts.filter { it.id == -1 }
                            var k = 1
                            for (gift in emptyGiftsList) {
                                presenter.event.gifts.remove(gift)
                                k = 2
                            }

                            // The new gift is appended to the event's list and a new placeholder
                            // to presenter.gifts, after any id -1 entries were removed from the
                            // event's list.
                            presenter.event.gifts.add(it)
                            presenter.gifts.add(Gift.EMPTY())

                            // k is 1 when no id -1 gift was removed and 2 when at least one was.
                            // For example, with 5 rows the range starts at 3 for 2 items (k = 1),
                            // or at 3 for 1 item (k = 2), the placeholder staying last.
                            myGiftsAdapter?.notifyItemRangeInserted(presenter.gifts.size - 2, 3 - k)
                            // The friend adapter is told of a single row at the last position.
                            giftsAdapter?.notifyItemInserted(presenter.gifts.size - 1)

                            // The event id defaults to 0 when the result has no "eventId" extra.
                            val eventId = data.getIntExtra("eventId", 0)
                            rxEventBus.post(GiftCreatedEvent(eventId, it))
                        }
                    }
                }
                // Needs both the result data and a donation; the gift id defaults to -1 and the
                // amount to 0.0.
                RC_DONATED -> {
                    if (data != null) {
                        val giftId = data.getIntExtra("giftId", -1)
                        val donation = data.getParcelableExtra<Donation>("donation")
                        if (donation != null) {
                            val donatedAmount = data.getDoubleExtra("amount", 0.0)

                            // The loop does not stop at the first match, so every gift with giftId
                            // gets the donation, the amount and the percentage added.
                            for (gift in presenter.event.gifts) {
                                if (gift.id == giftId) {
                                    gift.donations?.add(donation)
                                    val currentGiftIndex = presenter.event.gifts.indexOf(gift)
                                    // Adds the donated amount and the donation's share, for
                                    // example a total of 20.0 plus 10.0 gives 30.0 and a share of
                                    // 60 plus 40 gives 100.
                                    presenter.event.gifts[currentGiftIndex].totalFund = presenter.event.gifts[currentGiftIndex].totalFund + donatedAmount
                                    presenter.event.gifts[currentGiftIndex].totalFundPercentage = presenter.event.gifts[currentGiftIndex].totalFundPercentage + donation.percentageOf

                                    // isFunded is set when the total, compared in cents, reaches or
                                    // passes the price. For example, 17.29 + 10.40 + 2.31 against a
                                    // price of 30.0 sets it, and so does a total of 35.0.
                                    if (Math.round(presenter.event.gifts[currentGiftIndex].totalFund * 100) >= Math.round(presenter.event.gifts[currentGiftIndex].price * 100)) {
                                        presenter.event.gifts[currentGiftIndex].isFunded = true
                                    }

                                    updateTotalGifted()

                                    // A funded gift becomes "Pending", which is the status for
                                    // which the owner's donate click requests delivery.
                                    if (presenter.event.gifts[currentGiftIndex].isFunded) {
                                        presenter.event.gifts[currentGiftIndex].status = "Pending"
                                    }

                                    // The owner list is redrawn whole while the friend list
                                    // redraws only the changed row; the DonatedGiftEvent then
                                    // carries the event id and updated gift.
                                    myGiftsAdapter?.notifyDataSetChanged()

                                    giftsAdapter?.notifyItemChanged(currentGiftIndex)

                                    rxEventBus.post(DonatedGiftEvent(presenter.event.id, gift))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Launches the screen without a result; navbarTitle and user are added only when non-null,
         * and the other values are always put.
         */
        fun startActivity(
            context: Context,
            event: Event,
            friendProfile: Boolean?,
            user: User? = null,
            navbarTitle: String? = "Wish List",
            eventId: Int? = null,
            fromFriendsEventsPage: Boolean = false
        ) {
            val intent = Intent(context, EventDetailRedesignActivity::class.java)
            intent.putExtra("event", event)
            intent.putExtra("friendProfile", friendProfile)
            if (navbarTitle != null) {
                intent.putExtra("navbarTitle", navbarTitle)
            }
            if (user != null) {
                intent.putExtra("user", user)
            }
            intent.putExtra("event_id", eventId)
            intent.putExtra("fromFriendsEventsPage", fromFriendsEventsPage)
            context.startActivity(intent)
        }

        /**
         * Request codes keep the three child results apart in onActivityResult, separate from the
         * 0 used for the story share.
         */
        private const val RC_DONATED = 106
        private const val RC_GIFT_CREATED = 105
        const val RC_PRESET_FRAME = 107
    }

    /**
     * Delegates to shareViaSocialMedia with the app's package and its not-installed message.
     */
    override fun shareWhatsApp() {
        shareViaSocialMedia("com.whatsapp", string(this, R.string.whatsapp_not_installed))
    }

    /**
     * Tries the two package names in turn and shares through the first one installed; with
     * neither, it only shows the not-installed toast.
     */
    override fun shareTelegram() {
        if (isAppAvailable(this, "org.telegram.messenger")) {
            shareViaSocialMedia("org.telegram.messenger", string(this, R.string.telegram_not_installed))
        } else if (isAppAvailable(this, "org.thunderdog.challegram")) {
            shareViaSocialMedia("org.thunderdog.challegram", string(this, R.string.telegram_not_installed))
        } else {
            Toast.makeText(this, string(this, R.string.telegram_not_installed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun shareInstagram() {
        shareViaSocialMedia("com.instagram.android", string(this, R.string.instagram_not_installed))
    }

    /**
     * The message/rfc822 type limits the chooser to apps that handle mail, with the app name as
     * subject and the share text as body.
     */
    override fun shareMail() {
        val text = getShareText()
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_SUBJECT, string(this, R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, string(this, R.string.share_event_with)))
    }

    override fun shareMessenger() {
        shareViaSocialMedia("com.facebook.orca", string(this, R.string.messenger_not_installed))
    }

    /**
     * Opens the SMS composer with the share text; a device with no handler shows a toast instead
     * of crashing.
     */
    override fun shareSMS() {
        val body = getShareText()
        val smsIntent = Intent(Intent.ACTION_VIEW).apply {
            type = "vnd.android-dir/mms-sms"
            putExtra("sms_body", body)
        }
        try {
            startActivity(smsIntent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, string(this, R.string.no_sms_handler), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tracks the share with the event's public id only when the target app is installed; the send
     * intent is bound to that package but still shown through a chooser.
     */
    private fun shareViaSocialMedia(myPackageName: String, errorMsg: String) {
        if (isAppAvailable(this, myPackageName)) {
            AnalyticsEventsTracking.trackEvent(
                getActivityContext(),
                EventsTracking.ID_OF_EVENT_SHARING,
                presenter.event.publicId
            )
            val text = getShareText()
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                `package` = myPackageName
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(sendIntent, string(this, R.string.share_event_with)))
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An unknown stored user (-1) or the event's owner gets the "my new event" text; anyone else
     * gets the "this event" text, both with the title and the event's deep link.
     */
    private fun getShareText(): String {
        val currentId = getPrefs().getObject("user_id", Int::class.java) ?: -1
        return if (currentId == -1 || currentId == presenter.event.userId) {
            getString(R.string.hey_see_my_new_event, presenter.event.title, presenter.event.deepLink())
        } else {
            getString(R.string.hey_see_this_event, presenter.event.title, presenter.event.deepLink())
        }
    }
}
