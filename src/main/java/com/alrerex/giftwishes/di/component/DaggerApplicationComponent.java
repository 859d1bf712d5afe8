/*
 * Builds the app's object graph and fills the fields of screens, dialogs, background tasks and the
 * FCM service. A Builder takes the ApplicationModule. initialize then links caching providers in a
 * chain: context and preferences feed one OkHttpClient, that client feeds several Retrofit
 * clients, and those clients feed the API service interfaces. Models and presenters are built anew
 * on each injection, while each DoubleCheck-wrapped provider creates its object once per component
 * and returns that same object afterwards. Activities and fragments go through a
 * PresentationComponent from plusPresentationComponent, which adds a DialogProvider and reads the
 * outer component's providers.
 */
package com.alrerex.giftwishes.di.component;

import android.content.Context;

import com.alrerex.giftwishes.App;
import com.alrerex.giftwishes.CheckForceUpdateAsync;
import com.alrerex.giftwishes.CheckForceUpdateAsync_MembersInjector;
import com.alrerex.giftwishes.LastSeenAsync;
import com.alrerex.giftwishes.LastSeenAsync_MembersInjector;
import com.alrerex.giftwishes.OrdersAsync;
import com.alrerex.giftwishes.OrdersAsync_MembersInjector;
import com.alrerex.giftwishes.UnreadChatsAsync;
import com.alrerex.giftwishes.UnreadChatsAsync_MembersInjector;
import com.alrerex.giftwishes.UnreadFriendsRequestsAsync;
import com.alrerex.giftwishes.UnreadFriendsRequestsAsync_MembersInjector;
import com.alrerex.giftwishes.data.db.repository.OrderNonceDataSource;
import com.alrerex.giftwishes.data.db.repository.OrderNonceDataSource_Factory;
import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl;
import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl_Factory;
import com.alrerex.giftwishes.data.model.auth.AuthModel;
import com.alrerex.giftwishes.data.model.auth.AuthService;
import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.chat.ChatService;
import com.alrerex.giftwishes.data.model.comment.CommentModel;
import com.alrerex.giftwishes.data.model.comment.CommentService;
import com.alrerex.giftwishes.data.model.currency.CurrencyModel;
import com.alrerex.giftwishes.data.model.currency.CurrencyService;
import com.alrerex.giftwishes.data.model.donate.DonateModel;
import com.alrerex.giftwishes.data.model.donate.DonateService;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.event.EventService;
import com.alrerex.giftwishes.data.model.event.FriendEventService;
import com.alrerex.giftwishes.data.model.fcm.DevicesModel;
import com.alrerex.giftwishes.data.model.fcm.DevicesService;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.friend.FriendService;
import com.alrerex.giftwishes.data.model.gift.GiftModel;
import com.alrerex.giftwishes.data.model.gift.GiftService;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.like.LikeService;
import com.alrerex.giftwishes.data.model.location.LocationService;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.model.profile.ProfileService;
import com.alrerex.giftwishes.data.model.report.ReportModel;
import com.alrerex.giftwishes.data.model.report.ReportService;
import com.alrerex.giftwishes.data.model.settings.SettingsModel;
import com.alrerex.giftwishes.data.model.settings.SettingsService;
import com.alrerex.giftwishes.data.model.stores.StoresModel;
import com.alrerex.giftwishes.data.model.stores.StoresService;
import com.alrerex.giftwishes.data.model.support.SupportModel;
import com.alrerex.giftwishes.data.model.support.SupportService;
import com.alrerex.giftwishes.data.model.wallet.WalletModel;
import com.alrerex.giftwishes.data.model.wallet.WalletService;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.di.module.ApiModule;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideApiClientFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideAuthServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideChatServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideCommentServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideCurrencyApiClientFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideCurrencyServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideDevicesServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideDonationServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideEventApiClientFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideEventServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideFriendServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideFriendsEventServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideGiftServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideLikeServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideMyLocationIpApiClientFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideMyLocationServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideNullsApiClientFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideProfileServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideReportServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideStoresServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideSupportServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideUtilityServiceFactory;
import com.alrerex.giftwishes.di.module.ApiModule_ProvideWalletServiceFactory;
import com.alrerex.giftwishes.di.module.ApplicationModule;
import com.alrerex.giftwishes.di.module.ApplicationModule_ProvideApplicationContextFactory;
import com.alrerex.giftwishes.di.module.ApplicationModule_ProvideApplicationFactory;
import com.alrerex.giftwishes.di.module.NetworkModule;
import com.alrerex.giftwishes.di.module.NetworkModule_ProvideGsonFactory;
import com.alrerex.giftwishes.di.module.NetworkModule_ProvideHttpCacheFactory;
import com.alrerex.giftwishes.di.module.NetworkModule_ProvideHttpClientFactory;
import com.alrerex.giftwishes.di.module.NetworkModule_ProvideNullsGsonFactory;
import com.alrerex.giftwishes.di.module.PresentationModule;
import com.alrerex.giftwishes.di.module.PresentationModule_ProvideDialogFactory;
import com.alrerex.giftwishes.di.module.UtilModule;
import com.alrerex.giftwishes.di.module.UtilModule_ProvideRxEventBusFactory;
import com.alrerex.giftwishes.di.module.UtilModule_ProvideSharedPreferencesFactory;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.fcm.FCMService;
import com.alrerex.giftwishes.fcm.FCMService_MembersInjector;
import com.alrerex.giftwishes.ui.auth.SignInActivity;
import com.alrerex.giftwishes.ui.auth.SignInActivity_MembersInjector;
import com.alrerex.giftwishes.ui.auth.SignInPresenter;
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity;
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity_MembersInjector;
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfilePresenter;
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity;
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity_MembersInjector;
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordPresenter;
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity;
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity_MembersInjector;
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernamePresenter;
import com.alrerex.giftwishes.ui.base.BaseActivity;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;
import com.alrerex.giftwishes.ui.chat.ChatsListFragment;
import com.alrerex.giftwishes.ui.chat.ChatsListFragment_MembersInjector;
import com.alrerex.giftwishes.ui.chat.ChatsListPresenter;
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity;
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity_MembersInjector;
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSinglePresenter;
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog;
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog_MembersInjector;
import com.alrerex.giftwishes.ui.dialogs.FriendsListDialog;
import com.alrerex.giftwishes.ui.dialogs.FriendsListDialog_MembersInjector;
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog;
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog_MembersInjector;
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog;
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog_MembersInjector;
import com.alrerex.giftwishes.ui.donate.DonateActivity;
import com.alrerex.giftwishes.ui.donate.DonateActivity_MembersInjector;
import com.alrerex.giftwishes.ui.donate.DonatePresenter;
import com.alrerex.giftwishes.ui.donation.MyDonationActivity;
import com.alrerex.giftwishes.ui.donation.MyDonationActivity_MembersInjector;
import com.alrerex.giftwishes.ui.donation.MyDonationPresenter;
import com.alrerex.giftwishes.ui.eventCreation.EventCreationActivity;
import com.alrerex.giftwishes.ui.eventCreation.EventCreationActivity_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.EventCreationPresenter;
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment;
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity;
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditPresenter;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignPresenter;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep1Fragment;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep1Fragment_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Fragment;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Fragment_MembersInjector;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Presenter;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep3Fragment;
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep3Fragment_MembersInjector;
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesActivity;
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesActivity_MembersInjector;
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesPresenter;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileFragment;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileFragment_MembersInjector;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfilePresenter;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment_MembersInjector;
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignPresenter;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsFragment;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsFragment_MembersInjector;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsPresenter;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsFragment;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsFragment_MembersInjector;
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsPresenter;
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationActivity;
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationActivity_MembersInjector;
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationPresenter;
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignActivity;
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignActivity_MembersInjector;
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignPresenter;
import com.alrerex.giftwishes.ui.help.HelpActivity;
import com.alrerex.giftwishes.ui.help.HelpActivity_MembersInjector;
import com.alrerex.giftwishes.ui.help.HelpPresenter;
import com.alrerex.giftwishes.ui.help.ask.AskQuestionActivity;
import com.alrerex.giftwishes.ui.help.ask.AskQuestionActivity_MembersInjector;
import com.alrerex.giftwishes.ui.help.ask.AskQuestionPresenter;
import com.alrerex.giftwishes.ui.main.MainActivity;
import com.alrerex.giftwishes.ui.main.MainActivityPresenter;
import com.alrerex.giftwishes.ui.main.MainActivity_MembersInjector;
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment;
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.friends.FriendsPresenter;
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsFragment;
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.myEvents.MyEventsPresenter;
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment;
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabPresenter;
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabFragment;
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabPresenter;
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity;
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment;
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.profile.ProfilePresenter;
import com.alrerex.giftwishes.ui.main.profile.privacy.PrivacyActivity;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromPresenter;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.main.PrivacyStoryFragment;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.main.PrivacyStoryFragment_MembersInjector;
import com.alrerex.giftwishes.ui.main.profile.privacy.story.main.PrivacyStoryPresenter;
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity;
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity_MembersInjector;
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailPresenter;
import com.alrerex.giftwishes.ui.myEventDetail.redesign.EventDetailRedesignActivity;
import com.alrerex.giftwishes.ui.myEventDetail.redesign.EventDetailRedesignActivity_MembersInjector;
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment;
import com.alrerex.giftwishes.ui.payDelivery.PayDeliveryFeeActivity;
import com.alrerex.giftwishes.ui.payDelivery.PayDeliveryFeeActivity_MembersInjector;
import com.alrerex.giftwishes.ui.payDelivery.PayDeliveryPresenter;
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsFragment;
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsFragment_MembersInjector;
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsPresenter;
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity;
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity_MembersInjector;
import com.alrerex.giftwishes.ui.selectShop.SelectShopPresenter;
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity;
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity_MembersInjector;
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressPresenter;
import com.alrerex.giftwishes.ui.splash.SplashActivity;
import com.alrerex.giftwishes.ui.wallet.WalletActivity;
import com.alrerex.giftwishes.ui.wallet.WalletActivity_MembersInjector;
import com.alrerex.giftwishes.ui.wallet.WalletPresenter;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one provider field per binding and serves two kinds of caller. Screens reach their
 * injectors through PresentationComponentImpl. Non-screen objects such as background tasks,
 * dialogs and the FCM service are filled directly by the inject overloads near the end of this
 * class. Every provider field is assigned once in initialize, called from the constructor, so the
 * fields are fully set before any inject method can run.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field below is wrapped by DoubleCheck in initialize. The first get() on a field
   * runs its factory and stores the result, and every later get() on that field returns the stored
   * object. Two screens asking for the same field therefore share one instance for as long as this
   * component lives.
   */
  private Provider<App> provideApplicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Gson used by the preferences store, the main API Retrofit, the currency Retrofit, the location
   * Retrofit and the event Retrofit. The nulls Retrofit gets its own Gson instead.
   */
  private Provider<Gson> provideGsonProvider;
  /**
   * Although the type is PreferenceManager, this is fed by the UtilModule shared-preferences
   * factory, which is built from the application context and the shared Gson. The HTTP client
   * factory also takes it as an input, so the client is built after preferences.
   */
  private Provider<PreferenceManager> provideSharedPreferencesProvider;
  private Provider<Cache> provideHttpCacheProvider;
  /**
   * Single OkHttpClient instance used to build all five Retrofit clients in this component. Built
   * from preferences and the HTTP cache, so its first get() also creates those two if nobody has
   * asked for them yet.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;
  /**
   * Main Retrofit client, built from the shared HTTP client and the shared Gson. Every service
   * provider from chat through gift, fifteen in all, is created from this one client.
   */
  private Provider<Retrofit> provideApiClientProvider;
  private Provider<ChatService> provideChatServiceProvider;
  private Provider<ProfileService> provideProfileServiceProvider;
  private Provider<FriendService> provideFriendServiceProvider;
  private Provider<EventService> provideEventServiceProvider;
  private Provider<DevicesService> provideDevicesServiceProvider;
  /**
   * Event bus with no inputs. A single instance is handed to presenters, screens, the FCM service
   * and the force-update task, so posts from one of them can reach the others.
   */
  private Provider<RxEventBus> provideRxEventBusProvider;
  /**
   * Local order-nonce storage built from the application context. It is only reached through
   * orderNonceImplProvider, which wraps it.
   */
  private Provider<OrderNonceDataSource> orderNonceDataSourceProvider;
  /**
   * One OrderNonceImpl is shared by DonatePresenter and OrdersAsync, since both read it from this
   * same caching provider.
   */
  private Provider<OrderNonceImpl> orderNonceImplProvider;
  private Provider<DonateService> provideDonationServiceProvider;
  /**
   * Field named for a utility service but typed SettingsService. getSettingsModel is the only
   * place in this class that reads it.
   */
  private Provider<SettingsService> provideUtilityServiceProvider;
  private Provider<CommentService> provideCommentServiceProvider;
  private Provider<ReportService> provideReportServiceProvider;
  private Provider<LikeService> provideLikeServiceProvider;
  private Provider<AuthService> provideAuthServiceProvider;
  private Provider<WalletService> provideWalletServiceProvider;
  private Provider<SupportService> provideSupportServiceProvider;
  private Provider<StoresService> provideStoresServiceProvider;
  private Provider<GiftService> provideGiftServiceProvider;
  /**
   * Second Retrofit built from the same HTTP client and Gson as the main one. Only the currency
   * service is created from it.
   */
  private Provider<Retrofit> provideCurrencyApiClientProvider;
  private Provider<CurrencyService> provideCurrencyServiceProvider;
  /**
   * The remaining bindings of NetworkModule and ApiModule: the "nulls" Gson and its Retrofit, the
   * "my_location" Retrofit with LocationService, and the "newApi" Retrofit with FriendEventService.
   */
  private Provider<Gson> provideNullsGsonProvider;
  private Provider<Retrofit> provideNullsApiClientProvider;
  private Provider<Retrofit> provideMyLocationIpApiClientProvider;
  private Provider<LocationService> provideMyLocationServiceProvider;
  /**
   * Retrofit read only by the friend-events service. It is also built from the shared client and
   * the shared Gson.
   */
  private Provider<Retrofit> provideEventApiClientProvider;
  private Provider<FriendEventService> provideFriendsEventServiceProvider;

  /**
   * Private so that the only way in is Builder.build, which rejects a missing ApplicationModule
   * before this runs. That check keeps initialize from reading a null module.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no module set. applicationModule must be called on it
   * before build, or build throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Model getters like this one build a new model on every call around the cached service. For
   * example, two calls return two distinct ChatModel objects holding the same ChatService
   * instance. Any state a model keeps is therefore per caller, while network access is shared.
   */
  private ChatModel getChatModel() {
    return new ChatModel(provideChatServiceProvider.get());
  }

  private ProfileModel getProfileModel() {
    return new ProfileModel(provideProfileServiceProvider.get());
  }

  private FriendModel getFriendModel() {
    return new FriendModel(provideFriendServiceProvider.get());
  }

  /**
   * EventModel is the most widely requested model here. Each presenter, ShareEventToDMDialog, or
   * other caller that takes one gets its own EventModel over the single EventService.
   */
  private EventModel getEventModel() {
    return new EventModel(provideEventServiceProvider.get());
  }

  /**
   * Used by SignInPresenter and by the FCM service injection. Both get separate DevicesModel
   * objects over one DevicesService.
   */
  private DevicesModel getDevicesModel() {
    return new DevicesModel(provideDevicesServiceProvider.get());
  }

  private DonateModel getDonateModel() {
    return new DonateModel(provideDonationServiceProvider.get());
  }

  /**
   * Wraps whatever provideUtilityServiceProvider returns. MainActivityPresenter and
   * CheckForceUpdateAsync each get their own SettingsModel built this way.
   */
  private SettingsModel getSettingsModel() {
    return new SettingsModel(provideUtilityServiceProvider.get());
  }

  private CommentModel getCommentModel() {
    return new CommentModel(provideCommentServiceProvider.get());
  }

  /**
   * ReportModel is needed by CommentEventDialog in the outer component and by
   * FriendProfileRedesignPresenter in the inner one. It is declared on the outer class so both can
   * reach it.
   */
  private ReportModel getReportModel() {
    return new ReportModel(provideReportServiceProvider.get());
  }

  private LikeModel getLikeModel() {
    return new LikeModel(provideLikeServiceProvider.get());
  }

  /**
   * Assigns every provider field in dependency order. A factory's create call captures the
   * provider objects passed to it at that moment, so each input field must already be assigned
   * when it is passed. Passing a field that is still null would be captured as null and fail at
   * the first get(). No object is built here: every factory runs lazily on the first get() of its
   * field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because the preferences provider and the order-nonce data source both take it
    // as input.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));
    // Has no inputs, so it can be set early. It must be set before the preferences provider, which
    // captures it.
    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create());
    // Captures both the context and Gson providers assigned just above. Swapping this with either
    // of those assignments would capture a null.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            UtilModule_ProvideSharedPreferencesFactory.create(
                provideApplicationContextProvider, provideGsonProvider));
    // The App provider feeds only the HTTP cache, so it is assigned just before the cache rather
    // than at the top.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    // Cache built from the App object. The HTTP client is the only consumer.
    this.provideHttpCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpCacheFactory.create(provideApplicationProvider));
    // Both inputs are assigned above. The first get() here cascades into building preferences,
    // context, Gson, App and cache, in whatever order the factory asks for them.
    this.provideHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpClientFactory.create(
                provideSharedPreferencesProvider, provideHttpCacheProvider));
    // Captures the HTTP client and the shared Gson. All the service providers assigned next
    // capture this field.
    this.provideApiClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiClientFactory.create(
                provideHttpClientProvider, provideGsonProvider));
    // Each service provider wraps the main Retrofit. The first get() on any of them builds the
    // whole HTTP chain if it does not exist yet, and the services share the Retrofit instance made
    // then.
    this.provideChatServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideChatServiceFactory.create(provideApiClientProvider));
    this.provideProfileServiceProvider =
            DoubleCheck.provider(ApiModule_ProvideProfileServiceFactory.create(provideApiClientProvider));
    this.provideFriendServiceProvider =
            DoubleCheck.provider(ApiModule_ProvideFriendServiceFactory.create(provideApiClientProvider));
    this.provideEventServiceProvider =
            DoubleCheck.provider(ApiModule_ProvideEventServiceFactory.create(provideApiClientProvider));
    this.provideDevicesServiceProvider =
            DoubleCheck.provider(ApiModule_ProvideDevicesServiceFactory.create(provideApiClientProvider));
    // Has no dependencies and is placed among the services only by position. Moving it would not
    // change what it captures.
    this.provideRxEventBusProvider =
        DoubleCheck.provider(UtilModule_ProvideRxEventBusFactory.create());
    // Order-nonce storage from the application context. It must follow the context assignment at
    // the top of this method.
    this.orderNonceDataSourceProvider =
            DoubleCheck.provider(OrderNonceDataSource_Factory.create(provideApplicationContextProvider));
    // Captures the data-source provider assigned on the line before. Reversing these two lines
    // would capture a null field.
    this.orderNonceImplProvider =
            DoubleCheck.provider(OrderNonceImpl_Factory.create(orderNonceDataSourceProvider));
    // The remaining ten services on the main Retrofit, donation through gift. Each one is created
    // on first use and then reused.
    this.provideDonationServiceProvider = DoubleCheck.provider(ApiModule_ProvideDonationServiceFactory.create(provideApiClientProvider));
    this.provideUtilityServiceProvider = DoubleCheck.provider(ApiModule_ProvideUtilityServiceFactory.create(provideApiClientProvider));
    this.provideCommentServiceProvider = DoubleCheck.provider(ApiModule_ProvideCommentServiceFactory.create(provideApiClientProvider));
    this.provideReportServiceProvider = DoubleCheck.provider(ApiModule_ProvideReportServiceFactory.create(provideApiClientProvider));
    this.provideLikeServiceProvider = DoubleCheck.provider(ApiModule_ProvideLikeServiceFactory.create(provideApiClientProvider));
    this.provideAuthServiceProvider = DoubleCheck.provider(ApiModule_ProvideAuthServiceFactory.create(provideApiClientProvider));
    this.provideWalletServiceProvider = DoubleCheck.provider(ApiModule_ProvideWalletServiceFactory.create(provideApiClientProvider));
    this.provideSupportServiceProvider = DoubleCheck.provider(ApiModule_ProvideSupportServiceFactory.create(provideApiClientProvider));
    this.provideStoresServiceProvider = DoubleCheck.provider(ApiModule_ProvideStoresServiceFactory.create(provideApiClientProvider));
    this.provideGiftServiceProvider = DoubleCheck.provider(ApiModule_ProvideGiftServiceFactory.create(provideApiClientProvider));
    // Separate Retrofit on the shared HTTP client and Gson, so currency calls share the client's
    // cache and connections with the rest.
    this.provideCurrencyApiClientProvider =
            DoubleCheck.provider(
                    ApiModule_ProvideCurrencyApiClientFactory.create(
                            provideHttpClientProvider, provideGsonProvider));
    // Reads the currency Retrofit, not the main one. That makes it the only service in the first
    // group with a different client.
    this.provideCurrencyServiceProvider = DoubleCheck.provider(ApiModule_ProvideCurrencyServiceFactory.create(provideCurrencyApiClientProvider));
    // Each Retrofit below is built from the shared HTTP client before the service that reads it.
    this.provideNullsGsonProvider = DoubleCheck.provider(NetworkModule_ProvideNullsGsonFactory.create());
    // Unlike the other Retrofit clients here, this one captures the second Gson, assigned on the
    // line above, instead of the shared one.
    this.provideNullsApiClientProvider =
            DoubleCheck.provider(
                    ApiModule_ProvideNullsApiClientFactory.create(
                            provideHttpClientProvider, provideNullsGsonProvider));
    // Third extra Retrofit on the shared client and Gson. The location service below is the only
    // field that captures it.
    this.provideMyLocationIpApiClientProvider =
            DoubleCheck.provider(
                    ApiModule_ProvideMyLocationIpApiClientFactory.create(
                            provideHttpClientProvider, provideGsonProvider));
    // Built on the location Retrofit above. It must come after that assignment for the capture to
    // be non-null.
    this.provideMyLocationServiceProvider = DoubleCheck.provider(ApiModule_ProvideMyLocationServiceFactory.create(provideMyLocationIpApiClientProvider));
    // Fourth extra Retrofit, again on the shared client and Gson. The friend-events service is
    // created from it.
    this.provideEventApiClientProvider =
            DoubleCheck.provider(
                    ApiModule_ProvideEventApiClientFactory.create(
                            provideHttpClientProvider, provideGsonProvider));
    // Last assignment, placed last because it depends on the event Retrofit just assigned.
    this.provideFriendsEventServiceProvider = DoubleCheck.provider(ApiModule_ProvideFriendsEventServiceFactory.create(provideEventApiClientProvider));
  }

  /**
   * Each call returns a new builder. Every PresentationComponent built from one has its own
   * DialogProvider but reads this outer component's cached services, preferences and event bus.
   */
  @Override
  public PresentationComponent.Builder plusPresentationComponent() {
    return new PresentationComponentBuilder();
  }

  /**
   * Non-static inner class, so the component it builds can read the outer instance's provider
   * fields directly.
   */
  private final class PresentationComponentBuilder
          implements PresentationComponent.Builder {
    /**
     * Stays null until presentationModule is called. build checks it.
     */
    private PresentationModule presentationModule;

    private PresentationComponentBuilder() {}

    /**
     * A null module fails here through checkNotNull with NullPointerException, rather than later
     * when the dialog factory runs. Returns this so the calls can be chained.
     */
    @Override
    public PresentationComponentBuilder presentationModule(PresentationModule module) {
        this.presentationModule = Preconditions.checkNotNull(module);
        return this;
    }

    /**
     * Rejects a builder whose module was never set, so the dialog factory in
     * PresentationComponentImpl.initialize never captures a null module.
     */
    @Override
    public PresentationComponent build() {
        if (presentationModule == null) {
            throw new IllegalStateException(PresentationModule.class.getCanonicalName() + " must be set");
        }
        return new PresentationComponentImpl(this);
    }
  }

  /**
   * Builds presenters and fills screen fields. Only the DialogProvider is owned here; everything
   * else comes from the enclosing component's providers and model getters. Every screen injection
   * first sets the preferences and dialog fields of the base classes, then any screen-specific
   * presenter and event bus.
   */
  private final class PresentationComponentImpl implements PresentationComponent {
    /**
     * Cached per PresentationComponentImpl. Screens injected through the same presentation
     * component share one DialogProvider; screens injected through different ones get different
     * instances.
     */
    private Provider<DialogProvider> provideDialogProvider;

    /**
     * Sets the dialog provider before any inject method can be called on this instance.
     */
    private PresentationComponentImpl(PresentationComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * The only model getter defined in the inner class. It wraps the outer component's cached
     * support service.
     */
    private SupportModel getSupportModel() {
        return new SupportModel(provideSupportServiceProvider.get());
    }

    /**
     * Argument order follows the presenter's constructor. Swapping the two model getters would not
     * compile, since their types differ.
     */
    private MainActivityPresenter getMainActivityPresenter() {
        return new MainActivityPresenter(
                getEventModel(),
                getSettingsModel(),
                provideSharedPreferencesProvider.get(),
                provideRxEventBusProvider.get());
    }

    /**
     * Also used by SignInPresenter, ProfilePresenter, CreateProfilePresenter,
     * LoginWithUsernamePresenter and ForgotPasswordPresenter. Each receives its own AuthModel over
     * one AuthService.
     */
    private AuthModel getAuthModel() {
        return new AuthModel(provideAuthServiceProvider.get());
    }

    /**
     * Combines authentication and device registration. The DevicesModel here is separate from the
     * one given to the FCM service, but both wrap the same DevicesService.
     */
    private SignInPresenter getSignInPresenter() {
        return new SignInPresenter(
                getAuthModel(),
                getDevicesModel(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * Needs only the shared event bus, so it makes no model and performs no network setup.
     */
    private MyEventsPresenter getMyEventsPresenter() {
        return new MyEventsPresenter(provideRxEventBusProvider.get());
    }

    /**
     * Worked example of the cost of one injection: this call builds four new models (friend,
     * event, profile, chat) over four cached services. Injecting FriendsFragment twice gives two
     * presenters and eight models, but still the same four service instances, one preferences
     * object and one event bus.
     */
    private FriendsPresenter getFriendsPresenter() {
        return new FriendsPresenter(
                getFriendModel(),
                getEventModel(),
                getProfileModel(),
                getChatModel(),
                provideSharedPreferencesProvider.get(),
                provideRxEventBusProvider.get());
    }

    /**
     * Used by the profile, event detail, donate, wallet and pay-delivery presenters, each with its
     * own WalletModel over one WalletService.
     */
    private WalletModel getWalletModel() {
        return new WalletModel(provideWalletServiceProvider.get());
    }

    /**
     * Gets auth, profile and wallet models plus preferences and the bus. The models are fresh;
     * preferences and bus are shared with every other screen.
     */
    private ProfilePresenter getProfilePresenter() {
        return new ProfilePresenter(
                getAuthModel(),
                getProfileModel(),
                getWalletModel(),
                provideSharedPreferencesProvider.get(),
                provideRxEventBusProvider.get());
    }

    /**
     * Takes no preferences or bus, only two new models.
     */
    private MyDonationPresenter getMyDonationPresenter() {
        return new MyDonationPresenter(
                getDonateModel(),
                getEventModel());
    }

    private AskQuestionPresenter getAskQuestionPresenter() {
        return new AskQuestionPresenter(getSupportModel());
    }

    /**
     * Same dependency set as ProfilePresenter minus the wallet. The shared bus lets it reach
     * listeners on other screens.
     */
    private CreateProfilePresenter getCreateProfilePresenter() {
        return new CreateProfilePresenter(
                getProfileModel(),
                getAuthModel(),
                provideSharedPreferencesProvider.get(),
                provideRxEventBusProvider.get());
    }

    private StoresModel getStoresModel() {
        return new StoresModel(provideStoresServiceProvider.get());
    }

    /**
     * Shop selection uses the stores service through a new StoresModel and reads the shared
     * preferences.
     */
    private SelectShopPresenter getSelectShopPresenter() {
        return new SelectShopPresenter(
                getStoresModel(),
                provideSharedPreferencesProvider.get());
    }

    private GiftModel getGiftModel() {
        return new GiftModel(provideGiftServiceProvider.get());
    }

    /**
     * Six constructor arguments in a fixed order. Changing the presenter's constructor requires
     * matching this list exactly, with four new models and two shared objects.
     */
    private MyEventsTabPresenter getMyEventsTabPresenter() {
        return new MyEventsTabPresenter(
                getEventModel(),
                getProfileModel(),
                getLikeModel(),
                getGiftModel(),
                provideSharedPreferencesProvider.get(),
                provideRxEventBusProvider.get());
    }

    /**
     * Similar to the tab above but with FriendModel in place of GiftModel and without preferences.
     */
    private FriendsEventsTabPresenter getFriendsEventsTabPresenter() {
        return new FriendsEventsTabPresenter(
                getEventModel(),
                getFriendModel(),
                getProfileModel(),
                getLikeModel(),
                provideRxEventBusProvider.get());
    }

    /**
     * Used by both EventDetailActivity and EventDetailRedesignActivity. Each injection builds its
     * own presenter with five fresh models, while the bus and preferences stay shared.
     */
    private EventDetailPresenter getEventDetailPresenter() {
        return new EventDetailPresenter(
                getEventModel(),
                getWalletModel(),
                getFriendModel(),
                provideRxEventBusProvider.get(),
                provideSharedPreferencesProvider.get(),
                getGiftModel(),
                getProfileModel(),
                getLikeModel());
    }

    /**
     * The friend profile screen gets friend, profile and chat models and the bus. The redesigned
     * fragment uses a larger presenter below.
     */
    private FriendProfilePresenter getFriendProfilePresenter() {
        return new FriendProfilePresenter(
                getFriendModel(),
                getProfileModel(),
                getChatModel(),
                provideRxEventBusProvider.get());
    }

    /**
     * The nonce store comes from a caching provider, so this presenter and OrdersAsync work on the
     * same OrderNonceImpl object. Anything the presenter stores there is visible to OrdersAsync.
     */
    private DonatePresenter getDonatePresenter() {
        return new DonatePresenter(
                getDonateModel(),
                getWalletModel(),
                getProfileModel(),
                provideSharedPreferencesProvider.get(),
                orderNonceImplProvider.get());
    }

    /**
     * Wraps the currency service, which sits on its own Retrofit rather than the main API client.
     * This is the only model built on that client.
     */
    private CurrencyModel getCurrencyModel() {
        return new CurrencyModel(provideCurrencyServiceProvider.get());
    }

    /**
     * Event creation combines the event and currency models with the shared preferences.
     */
    private EventCreationPresenter getEventCreationPresenter() {
        return new EventCreationPresenter(
                getEventModel(),
                getCurrencyModel(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * Gift creation takes gift and currency models only, with no preferences or bus.
     */
    private GiftCreationPresenter getGiftCreationPresenter() {
        return new GiftCreationPresenter(
                getGiftModel(),
                getCurrencyModel());
    }

    private SearchFriendsPresenter getSearchFriendsPresenter() {
        return new SearchFriendsPresenter(getFriendModel());
    }

    private WalletPresenter getWalletPresenter() {
        return new WalletPresenter(getWalletModel());
    }

    /**
     * The single chat screen receives chat, event and profile models, then the shared bus and
     * preferences, in the constructor's order.
     */
    private ChatSinglePresenter getChatSinglePresenter() {
        return new ChatSinglePresenter(
                getChatModel(),
                getEventModel(),
                getProfileModel(),
                provideRxEventBusProvider.get(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * Needs friend and event models only; its fragment gets the bus separately.
     */
    private PrivacyStoryHideFromPresenter getPrivacyStoryHideFromPresenter() {
        return new PrivacyStoryHideFromPresenter(
                getFriendModel(),
                getEventModel());
    }

    private ChatsListPresenter getChatsListPresenter() {
        return new ChatsListPresenter(
                getChatModel(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * Delivery-fee payment uses donate and wallet models and, unlike DonatePresenter, no nonce
     * store.
     */
    private PayDeliveryPresenter getPayDeliveryPresenter() {
        return new PayDeliveryPresenter(
                getDonateModel(),
                getWalletModel()
        );
    }

    /**
     * Needs only the event model; its activity receives the bus separately.
     */
    private EventEditPresenter getEventEditPresenter() {
        return new EventEditPresenter(getEventModel());
    }

    private ShippingAddressPresenter getShippingAddressPresenter() {
        return new ShippingAddressPresenter(
                getProfileModel(),
                provideSharedPreferencesProvider.get()
        );
    }

    /**
     * Same AuthService as sign-in, through a new AuthModel, plus preferences.
     */
    private LoginWithUsernamePresenter getLoginWithUsernamePresenter() {
        return new LoginWithUsernamePresenter(
                getAuthModel(),
                provideSharedPreferencesProvider.get()
        );
    }

    private ForgotPasswordPresenter getForgotPasswordPresenter() {
        return new ForgotPasswordPresenter(getAuthModel());
    }

    private EventTemplatesPresenter getEventTemplatesPresenter() {
        return new EventTemplatesPresenter(getEventModel());
    }

    /**
     * Friend and chat models plus preferences. Its fragment receives the bus separately, before
     * this presenter.
     */
    private TabFriendProfileFriendsPresenter getTabFriendProfileFriendsPresenter() {
        return new TabFriendProfileFriendsPresenter(
                getFriendModel(),
                getChatModel(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * The bus sits fourth and the like model last in this constructor's argument order, unlike the
     * tab presenters above.
     */
    private TabFriendProfileEventsPresenter getTabFriendProfileEventsPresenter() {
        return new TabFriendProfileEventsPresenter(
                getFriendModel(),
                getEventModel(),
                getProfileModel(),
                provideRxEventBusProvider.get(),
                getLikeModel()
        );
    }

    /**
     * The second redesigned creation step needs only the currency model.
     */
    private EventCreationStep2Presenter getEventCreationStep2Presenter() {
        return new EventCreationStep2Presenter(getCurrencyModel());
    }

    /**
     * Same dependency list as EventCreationPresenter, in the same order, for the redesigned
     * creation flow.
     */
    private EventCreationRedesignPresenter getEventCreationRedesignPresenter() {
        return new EventCreationRedesignPresenter(
                getEventModel(),
                getCurrencyModel(),
                provideSharedPreferencesProvider.get());
    }

    /**
     * Same dependency list as GiftCreationPresenter, for the redesigned gift flow.
     */
    private GiftCreationRedesignPresenter getGiftCreationRedesignPresenter() {
        return new GiftCreationRedesignPresenter(
                getGiftModel(),
                getCurrencyModel());
    }

    /**
     * The largest presenter here: eight arguments, six of them new models including ReportModel
     * from the outer class, plus the shared bus and preferences.
     */
    private FriendProfileRedesignPresenter getFriendProfileRedesignPresenter() {
        return new FriendProfileRedesignPresenter(
                getFriendModel(),
                getEventModel(),
                getProfileModel(),
                getChatModel(),
                getReportModel(),
                provideRxEventBusProvider.get(),
                provideSharedPreferencesProvider.get(),
                getLikeModel());
    }

    /**
     * Only the dialog provider needs wiring here. The module was checked non-null by the builder,
     * so the factory never receives null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PresentationComponentBuilder builder) {
        this.provideDialogProvider =
            DoubleCheck.provider(
                PresentationModule_ProvideDialogFactory.create(
                    builder.presentationModule));
    }

    /**
     * Every public inject overload in this class delegates to a matching private method that sets
     * the fields and returns the same instance. The return value is discarded here.
     */
    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    @Override
    public void inject(SignInActivity activity) {
        injectSignInActivity(activity);
    }

    @Override
    public void inject(MyEventsFragment fragment) {
        injectMyEventsFragment(fragment);
    }

    @Override
    public void inject(FriendsFragment fragment) {
        injectFriendsFragment(fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
    }

    @Override
    public void inject(MyDonationActivity activity) {
        injectMyDonationActivity(activity);
    }

    @Override
    public void inject(HelpActivity activity) {
        injectHelpActivity(activity);
    }

    @Override
    public void inject(AskQuestionActivity activity) {
        injectAskQuestionActivity(activity);
    }

    @Override
    public void inject(EventCreatedFragment fragment) {
        injectEventCreatedFragment(fragment);
    }

    @Override
    public void inject(CreateProfileActivity activity) {
        injectCreateProfileActivity(activity);
    }

    @Override
    public void inject(CropImageActivity activity) {
        injectCropImageActivity(activity);
    }

    @Override
    public void inject(SelectShopActivity activity) {
        injectSelectShopActivity(activity);
    }

    @Override
    public void inject(MyEventsTabFragment fragment) {
        injectMyEventsTabFragment(fragment);
    }

    @Override
    public void inject(FriendsEventsTabFragment fragment) {
        injectFriendsEventsTabFragment(fragment);
    }

    @Override
    public void inject(EventDetailActivity activity) {
        injectEventDetailActivity(activity);
    }

    @Override
    public void inject(FriendProfileFragment fragment) {
        injectFriendProfileFragment(fragment);
    }

    @Override
    public void inject(DonateActivity activity) {
        injectDonateActivity(activity);
    }

    @Override
    public void inject(EventCreationActivity activity) {
        injectEventCreationActivity(activity);
    }

    @Override
    public void inject(GiftCreationActivity activity) {
        injectGiftCreationActivity(activity);
    }

    @Override
    public void inject(SearchFriendsFragment fragment) {
        injectSearchFriendsFragment(fragment);
    }

    @Override
    public void inject(WalletActivity activity) {
        injectWalletActivity(activity);
    }

    @Override
    public void inject(ChatSingleActivity activity) {
        injectChatSingleActivity(activity);
    }

    @Override
    public void inject(PrivacyActivity activity) {
        injectPrivacyActivity(activity);
    }

    @Override
    public void inject(PrivacyStoryFragment fragment) {
        injectPrivacyStoryFragment(fragment);
    }

    @Override
    public void inject(PrivacyStoryHideFromFragment fragment) {
        injectPrivacyStoryHideFromFragment(fragment);
    }

    @Override
    public void inject(ChatsListFragment fragment) {
        injectChatsListFragment(fragment);
    }

    @Override
    public void inject(PayDeliveryFeeActivity activity) {
        injectPayDeliveryFeeActivity(activity);
    }

    @Override
    public void inject(EventEditActivity activity) {
        injectEventEditActivity(activity);
    }

    @Override
    public void inject(ShippingAddressActivity activity) {
        injectShippingAddressActivity(activity);
    }

    @Override
    public void inject(OnboardingFragment fragment) {
        injectOnboardingFragment(fragment);
    }

    @Override
    public void inject(LoginWithUsernameActivity activity) {
        injectLoginWithUsernameActivity(activity);
    }

    @Override
    public void inject(ForgotPasswordActivity activity) {
        injectForgotPasswordActivity(activity);
    }

    @Override
    public void inject(EventTemplatesActivity activity) {
        injectEventTemplatesActivity(activity);
    }

    @Override
    public void inject(TabFriendProfileFriendsFragment fragment) {
        injectTabFriendProfileFriendsFragment(fragment);
    }

    @Override
    public void inject(TabFriendProfileEventsFragment fragment) {
        injectTabFriendProfileEventsFragment(fragment);
    }

    @Override
    public void inject(EventCreationStep1Fragment fragment) {
        injectEventCreationStep1Fragment(fragment);
    }

    @Override
    public void inject(EventCreationStep2Fragment fragment) {
        injectEventCreationStep2Fragment(fragment);
    }

    @Override
    public void inject(EventCreationStep3Fragment fragment) {
        injectEventCreationStep3Fragment(fragment);
    }

    @Override
    public void inject(EventCreationRedesignActivity activity) {
        injectEventCreationRedesignActivity(activity);
    }

    @Override
    public void inject(GiftCreationRedesignActivity activity) {
        injectGiftCreationRedesignActivity(activity);
    }

    /**
     * The redesigned detail activity is injected with the same presenter type as
     * EventDetailActivity, not a redesign-specific one.
     */
    @Override
    public void inject(EventDetailRedesignActivity activity) {
        injectEventDetailRedesignActivity(activity);
    }

    @Override
    public void inject(FriendProfileRedesignFragment fragment) {
        injectFriendProfileRedesignFragment(fragment);
    }

    /**
     * Sets only the two base fields: preferences from BaseActivity and the dialog provider from
     * BaseInjectActivity. Splash has no presenter wired here.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        return instance;
    }

    /**
     * Base fields first, then the screen's own presenter and event bus. The presenter is built
     * fresh on this call; the bus is the component-wide instance.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        MainActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getMainActivityPresenter());
        // This bus is the same object passed into MainActivityPresenter just above, so the
        // activity and its presenter post to and listen on one bus.
        MainActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private SignInActivity injectSignInActivity(SignInActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        SignInActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getSignInPresenter());
        SignInActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    /**
     * Fragments use the fragment base injectors for preferences and dialog, mirroring the activity
     * path.
     */
    private MyEventsFragment injectMyEventsFragment(MyEventsFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        MyEventsFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getMyEventsPresenter());
        return instance;
    }

    private FriendsFragment injectFriendsFragment(FriendsFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        FriendsFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getFriendsPresenter());
        FriendsFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        ProfileFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getProfilePresenter());
        ProfileFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private MyDonationActivity injectMyDonationActivity(MyDonationActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        MyDonationActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getMyDonationPresenter());
        return instance;
    }

    private HelpActivity injectHelpActivity(HelpActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // HelpPresenter is constructed directly with no arguments, so it receives nothing from the
        // graph.
        HelpActivity_MembersInjector
                .injectPresenter(
                        instance,
                        new HelpPresenter());
        return instance;
    }

    private AskQuestionActivity injectAskQuestionActivity(AskQuestionActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        AskQuestionActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getAskQuestionPresenter());
        return instance;
    }

    /**
     * The creation-done fragment has no presenter; it receives only the base fields and the shared
     * bus.
     */
    private EventCreatedFragment injectEventCreatedFragment(EventCreatedFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventCreatedFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private CreateProfileActivity injectCreateProfileActivity(CreateProfileActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        CreateProfileActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getCreateProfilePresenter());
        CreateProfileActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    /**
     * Only the two base fields are set. No presenter or bus is injected for the crop screen.
     */
    private CropImageActivity injectCropImageActivity(CropImageActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        return instance;
    }

    private SelectShopActivity injectSelectShopActivity(SelectShopActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        SelectShopActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getSelectShopPresenter());
        return instance;
    }

    private MyEventsTabFragment injectMyEventsTabFragment(MyEventsTabFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        MyEventsTabFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getMyEventsTabPresenter());
        MyEventsTabFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private FriendsEventsTabFragment injectFriendsEventsTabFragment(FriendsEventsTabFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        FriendsEventsTabFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getFriendsEventsTabPresenter());
        FriendsEventsTabFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private EventDetailActivity injectEventDetailActivity(EventDetailActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventDetailActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventDetailPresenter());
        EventDetailActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private FriendProfileFragment injectFriendProfileFragment(FriendProfileFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        FriendProfileFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getFriendProfilePresenter());
        FriendProfileFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    /**
     * The donate screen gets no bus of its own, only base fields and the presenter holding the
     * shared nonce store.
     */
    private DonateActivity injectDonateActivity(DonateActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        DonateActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getDonatePresenter());
        return instance;
    }

    private EventCreationActivity injectEventCreationActivity(EventCreationActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventCreationActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventCreationPresenter());
        EventCreationActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private GiftCreationActivity injectGiftCreationActivity(GiftCreationActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        GiftCreationActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getGiftCreationPresenter());
        return instance;
    }

    private SearchFriendsFragment injectSearchFriendsFragment(SearchFriendsFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        SearchFriendsFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getSearchFriendsPresenter());
        return instance;
    }

    private WalletActivity injectWalletActivity(WalletActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        WalletActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getWalletPresenter());
        return instance;
    }

    private ChatSingleActivity injectChatSingleActivity(ChatSingleActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        ChatSingleActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getChatSinglePresenter());
        return instance;
    }

    /**
     * Base fields only. The privacy screen has no presenter wired here.
     */
    private PrivacyActivity injectPrivacyActivity(PrivacyActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        return instance;
    }

    private PrivacyStoryFragment injectPrivacyStoryFragment(PrivacyStoryFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // PrivacyStoryPresenter takes no constructor arguments, so each injection gets a bare new
        // instance.
        PrivacyStoryFragment_MembersInjector
                .injectPresenter(
                        instance,
                        new PrivacyStoryPresenter());
        return instance;
    }

    private PrivacyStoryHideFromFragment injectPrivacyStoryHideFromFragment(PrivacyStoryHideFromFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        PrivacyStoryHideFromFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getPrivacyStoryHideFromPresenter());
        PrivacyStoryHideFromFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private ChatsListFragment injectChatsListFragment(ChatsListFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        ChatsListFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getChatsListPresenter());
        return instance;
    }

    private PayDeliveryFeeActivity injectPayDeliveryFeeActivity(PayDeliveryFeeActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        PayDeliveryFeeActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getPayDeliveryPresenter());
        return instance;
    }

    private EventEditActivity injectEventEditActivity(EventEditActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventEditActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventEditPresenter());
        EventEditActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private ShippingAddressActivity injectShippingAddressActivity(ShippingAddressActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        ShippingAddressActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getShippingAddressPresenter());
        return instance;
    }

    /**
     * Only the base fields, the same as the crop and privacy screens.
     */
    private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        return instance;
    }

    private LoginWithUsernameActivity injectLoginWithUsernameActivity(LoginWithUsernameActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        LoginWithUsernameActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getLoginWithUsernamePresenter());
        return instance;
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        ForgotPasswordActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getForgotPasswordPresenter());
        return instance;
    }

    private EventTemplatesActivity injectEventTemplatesActivity(EventTemplatesActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventTemplatesActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventTemplatesPresenter());
        return instance;
    }

    private TabFriendProfileFriendsFragment injectTabFriendProfileFriendsFragment(TabFriendProfileFriendsFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // Here the bus is set before the presenter, the reverse of most screens. Each call only
        // assigns a field, so neither depends on the other being set first.
        TabFriendProfileFriendsFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        TabFriendProfileFriendsFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getTabFriendProfileFriendsPresenter());
        return instance;
    }

    private TabFriendProfileEventsFragment injectTabFriendProfileEventsFragment(TabFriendProfileEventsFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        TabFriendProfileEventsFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getTabFriendProfileEventsPresenter());
        TabFriendProfileEventsFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private EventCreationStep1Fragment injectEventCreationStep1Fragment(EventCreationStep1Fragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventCreationStep1Fragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private EventCreationStep2Fragment injectEventCreationStep2Fragment(EventCreationStep2Fragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // The bus is again set before the presenter. The first and third creation steps get the
        // bus but no presenter.
        EventCreationStep2Fragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        EventCreationStep2Fragment_MembersInjector
                .injectPresenter(
                        instance,
                        getEventCreationStep2Presenter());
        return instance;
    }

    private EventCreationStep3Fragment injectEventCreationStep3Fragment(EventCreationStep3Fragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventCreationStep3Fragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private EventCreationRedesignActivity injectEventCreationRedesignActivity(EventCreationRedesignActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        EventCreationRedesignActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        EventCreationRedesignActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventCreationRedesignPresenter());
        return instance;
    }

    private GiftCreationRedesignActivity injectGiftCreationRedesignActivity(GiftCreationRedesignActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        GiftCreationRedesignActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        GiftCreationRedesignActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getGiftCreationRedesignPresenter());
        return instance;
    }

    private EventDetailRedesignActivity injectEventDetailRedesignActivity(EventDetailRedesignActivity instance) {
        BaseActivity_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectActivity_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // Reuses getEventDetailPresenter, so this activity and EventDetailActivity behave alike
        // wherever the presenter drives them.
        EventDetailRedesignActivity_MembersInjector
                .injectPresenter(
                        instance,
                        getEventDetailPresenter());
        EventDetailRedesignActivity_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

    private FriendProfileRedesignFragment injectFriendProfileRedesignFragment(FriendProfileRedesignFragment instance) {
        BaseFragment_MembersInjector
                .injectPrefs(
                        instance,
                        provideSharedPreferencesProvider.get());
        BaseInjectFragment_MembersInjector
                .injectDialog(
                        instance,
                        provideDialogProvider.get());
        // Presenter from getFriendProfileRedesignPresenter, built with eight arguments, then the
        // shared bus.
        FriendProfileRedesignFragment_MembersInjector
                .injectPresenter(
                        instance,
                        getFriendProfileRedesignPresenter());
        FriendProfileRedesignFragment_MembersInjector
                .injectRxEventBus(instance, provideRxEventBusProvider.get());
        return instance;
    }

  }

  /**
   * The outer inject overloads serve objects outside the presentation component. They receive
   * models, preferences and the bus, but never a DialogProvider, which exists only in
   * PresentationComponentImpl.
   */
  @Override
  public void inject(LastSeenAsync instance) {
    injectLastSeenAsync(instance);
  }

  @Override
  public void inject(UnreadChatsAsync instance) {
    injectUnreadChatsAsync(instance);
  }

  /**
   * Intentionally empty: nothing is injected into App through this component.
   */
  @Override
  public void inject(App instance) {}

  @Override
  public void inject(ShareEventToDMDialog instance) {
    injectShareEventToDMDialog(instance);
  }

  @Override
  public void inject(FCMService instance) {
    injectFCMService(instance);
  }

  @Override
  public void inject(OrdersAsync instance) {
    injectOrdersAsync(instance);
  }

  /**
   * A plain BaseActivity injected here gets preferences only. The dialog field set by the
   * presentation component path is left untouched.
   */
  @Override
  public void inject(BaseActivity instance) {
    injectBaseActivity(instance);
  }

  @Override
  public void inject(CheckForceUpdateAsync instance) {
    injectCheckForceUpdateAsync(instance);
  }

  @Override
  public void inject(UnreadFriendsRequestsAsync instance) {
    injectUnreadFriendsRequestsAsync(instance);
  }

  @Override
  public void inject(CommentEventDialog instance) {
    injectCommentEventDialog(instance);
  }

  @Override
  public void inject(LikesEventDialog instance) {
    injectLikesEventDialog(instance);
  }

  @Override
  public void inject(FriendsListDialog instance) {
    injectFriendsListDialog(instance);
  }

  /**
   * Chat and profile models are new for this task instance; preferences are the shared instance.
   */
  private LastSeenAsync injectLastSeenAsync(LastSeenAsync instance) {
    LastSeenAsync_MembersInjector.injectChatModel(instance, getChatModel());
    LastSeenAsync_MembersInjector.injectProfileModel(instance, getProfileModel());
    LastSeenAsync_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private UnreadChatsAsync injectUnreadChatsAsync(UnreadChatsAsync instance) {
    UnreadChatsAsync_MembersInjector.injectChatModel(instance, getChatModel());
    UnreadChatsAsync_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The share-to-chat dialog receives friend and event models only, without preferences.
   */
  private ShareEventToDMDialog injectShareEventToDMDialog(ShareEventToDMDialog instance) {
    ShareEventToDMDialog_MembersInjector.injectFriendModel(instance, getFriendModel());
    ShareEventToDMDialog_MembersInjector.injectEventModel(instance, getEventModel());
    return instance;
  }

  /**
   * The FCM service gets the same bus as every screen, so events it posts reach screen listeners
   * on that bus.
   */
  private FCMService injectFCMService(FCMService instance) {
    FCMService_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    FCMService_MembersInjector.injectDevicesModel(instance, getDevicesModel());
    FCMService_MembersInjector.injectRxEventBus(instance, provideRxEventBusProvider.get());
    return instance;
  }

  /**
   * The dao field is the cached OrderNonceImpl, the same object DonatePresenter holds, paired with
   * a new DonateModel.
   */
  private OrdersAsync injectOrdersAsync(OrdersAsync instance) {
    OrdersAsync_MembersInjector.injectDao(instance, orderNonceImplProvider.get());
    OrdersAsync_MembersInjector.injectDonateModel(instance, getDonateModel());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Force-update check: a new SettingsModel, the shared bus and preferences.
   */
  private CheckForceUpdateAsync injectCheckForceUpdateAsync(CheckForceUpdateAsync instance) {
    CheckForceUpdateAsync_MembersInjector.injectSettingsModel(instance, getSettingsModel());
    CheckForceUpdateAsync_MembersInjector.injectRxEventBus(instance, provideRxEventBusProvider.get());
    CheckForceUpdateAsync_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Friend-request counter task with a new FriendModel and the shared preferences.
   */
  private UnreadFriendsRequestsAsync injectUnreadFriendsRequestsAsync(UnreadFriendsRequestsAsync instance) {
    UnreadFriendsRequestsAsync_MembersInjector.injectFriendModel(instance, getFriendModel());
    UnreadFriendsRequestsAsync_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The comment dialog gets a comment model and a report model, both new, plus shared preferences.
   */
  private CommentEventDialog injectCommentEventDialog(CommentEventDialog instance) {
    CommentEventDialog_MembersInjector.injectCommentModel(instance, getCommentModel());
    CommentEventDialog_MembersInjector.injectReportModel(instance, getReportModel());
    CommentEventDialog_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The likes dialog gets a new LikeModel and shared preferences.
   */
  private LikesEventDialog injectLikesEventDialog(LikesEventDialog instance) {
    LikesEventDialog_MembersInjector.injectLikeModel(instance, getLikeModel());
    LikesEventDialog_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The friends list dialog's model field receives a new FriendModel.
   */
  private FriendsListDialog injectFriendsListDialog(FriendsListDialog instance) {
    FriendsListDialog_MembersInjector.injectModel(instance, getFriendModel());
    FriendsListDialog_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Only applicationModule is stored; the other module setters just validate their argument.
   * Factories for those modules are created in initialize without any module instance.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails with IllegalStateException when applicationModule was never set. Otherwise initialize
     * would capture a null module in the context and App factories.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException through checkNotNull. Calling it again
     * replaces the stored module; the last call before build wins.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      // A null argument still throws here, even though the module is then discarded.
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder apiModule(ApiModule apiModule) {
      // Same behavior as networkModule: the argument is null-checked and then dropped.
      Preconditions.checkNotNull(apiModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder utilModule(UtilModule utilModule) {
      // Same behavior as networkModule: the argument is null-checked and then dropped.
      Preconditions.checkNotNull(utilModule);
      return this;
    }
  }
}
