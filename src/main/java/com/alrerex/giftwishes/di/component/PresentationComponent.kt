/*
 * Declares a Dagger subcomponent for screens, obtained through the builder that
 * ApplicationComponent.plusPresentationComponent returns. It adds PresentationModule's bindings on
 * top of the parent's, and a binding marked @PresentationScope is created once per built component
 * and shared by every screen injected through that same instance. A caller sets the module, calls
 * build, then passes itself to the matching inject method. A screen class that is not in the list
 * cannot be injected by this component.
 */
package com.alrerex.giftwishes.di.component

import com.alrerex.giftwishes.di.module.PresentationModule
import com.alrerex.giftwishes.di.scope.PresentationScope
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.chat.ChatsListFragment
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.donate.DonateActivity
import com.alrerex.giftwishes.ui.donation.MyDonationActivity
import com.alrerex.giftwishes.ui.eventCreation.EventCreationActivity
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep1Fragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Fragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep3Fragment
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesActivity
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileFragment
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsFragment
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsFragment
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationActivity
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignActivity
import com.alrerex.giftwishes.ui.help.HelpActivity
import com.alrerex.giftwishes.ui.help.ask.AskQuestionActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsFragment
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabFragment
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.PrivacyActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.story.main.PrivacyStoryFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.ui.myEventDetail.redesign.EventDetailRedesignActivity
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment
import com.alrerex.giftwishes.ui.payDelivery.PayDeliveryFeeActivity
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsFragment
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.ui.splash.SplashActivity
import com.alrerex.giftwishes.ui.wallet.WalletActivity
import dagger.Subcomponent

@PresentationScope
@Subcomponent(modules = [(PresentationModule::class)])
interface PresentationComponent {

    /**
     * Dagger generates this builder. presentationModule returns the same builder for chaining, and
     * build creates the component. If PresentationModule cannot be built without arguments, build
     * throws when the module was not set.
     */
    @Subcomponent.Builder
    interface Builder{
        fun presentationModule(module: PresentationModule): Builder

        fun build(): PresentationComponent
    }

    /**
     * Injection goes by static type: Kotlin picks the overload from the declared type of the
     * argument. Passing a screen typed only as a supertype such as BaseActivity matches no
     * overload here and does not compile.
     */
    fun inject(signInActivity: SignInActivity)
    fun inject(createProfileActivity: CreateProfileActivity)
    fun inject(forgotPasswordActivity: ForgotPasswordActivity)
    fun inject(loginWithUsernameActivity: LoginWithUsernameActivity)
    fun inject(chatsListFragment: ChatsListFragment)
    fun inject(chatSingleActivity: ChatSingleActivity)
    fun inject(donateActivity: DonateActivity)
    fun inject(myDonationActivity: MyDonationActivity)
    /**
     * The older and redesigned event creation flows, their step fragments and event editing each
     * need their own entry, because injecting an activity does not inject the fragments it hosts.
     */
    fun inject(eventCreationActivity: EventCreationActivity)
    fun inject(eventCreatedFragment: EventCreatedFragment)
    fun inject(eventEditActivity: EventEditActivity)
    fun inject(eventCreationRedesignActivity: EventCreationRedesignActivity)
    fun inject(eventCreationStep1Fragment: EventCreationStep1Fragment)
    fun inject(eventCreationStep2Fragment: EventCreationStep2Fragment)
    fun inject(eventCreationStep3Fragment: EventCreationStep3Fragment)
    fun inject(eventTemplatesActivity: EventTemplatesActivity)
    /**
     * The nested tab fragments are injected separately from the profile fragments that host them.
     */
    fun inject(friendProfileFragment: FriendProfileFragment)
    fun inject(friendProfileRedesignFragment: FriendProfileRedesignFragment)
    fun inject(tabFriendProfileEventsFragment: TabFriendProfileEventsFragment)
    fun inject(tabFriendProfileFriendsFragment: TabFriendProfileFriendsFragment)
    fun inject(giftCreationActivity: GiftCreationActivity)
    fun inject(giftCreationRedesignActivity: GiftCreationRedesignActivity)
    fun inject(helpActivity: HelpActivity)
    fun inject(askQuestionActivity: AskQuestionActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(friendsFragment: FriendsFragment)
    fun inject(myEventsFragment: MyEventsFragment)
    fun inject(myEventsTabFragment: MyEventsTabFragment)
    fun inject(friendsEventsTabFragment: FriendsEventsTabFragment)
    fun inject(cropImageActivity: CropImageActivity)
    fun inject(profileFragment: ProfileFragment)
    fun inject(privacyActivity: PrivacyActivity)
    fun inject(privacyStoryHideFromFragment: PrivacyStoryHideFromFragment)
    fun inject(privacyStoryFragment: PrivacyStoryFragment)
    fun inject(eventDetailActivity: EventDetailActivity)
    fun inject(eventDetailRedesignActivity: EventDetailRedesignActivity)
    fun inject(onboardingFragment: OnboardingFragment)
    fun inject(payDeliveryFeeActivity: PayDeliveryFeeActivity)
    fun inject(searchFriendsFragment: SearchFriendsFragment)
    fun inject(selectShopActivity: SelectShopActivity)
    fun inject(shippingAddressActivity: ShippingAddressActivity)
    fun inject(splashActivity: SplashActivity)
    /**
     * A newly added screen needs its own inject line here before it can call inject on this
     * component.
     */
    fun inject(walletActivity: WalletActivity)

}
