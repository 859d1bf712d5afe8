/*
 * Creates FriendProfileRedesignPresenter instances for Dagger from eight providers: the friend,
 * event, profile, chat, report and like models, the event bus and the preference manager. The
 * factory only holds the providers, and get delegates to the static provideInstance, which
 * resolves each provider once and passes the results to the presenter constructor.
 * newFriendProfileRedesignPresenter is the path without providers, for callers that already hold
 * all eight values.
 */
package com.alrerex.giftwishes.ui.friendProfile;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.model.report.ReportModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class FriendProfileRedesignPresenter_Factory implements Factory<FriendProfileRedesignPresenter> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<EventModel> eventModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<ChatModel> chatModelProvider;

  private final Provider<ReportModel> reportModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<LikeModel> likeModelProvider;

  /**
   * Stores the eight providers unresolved. The same slot order, friend model first and like model
   * last, is used by create, provideInstance and the presenter constructor.
   */
  public FriendProfileRedesignPresenter_Factory(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatModelProvider, Provider<ReportModel> reportModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<LikeModel> likeModelProvider) {
    this.modelProvider = modelProvider;
    this.eventModelProvider = eventModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.chatModelProvider = chatModelProvider;
    this.reportModelProvider = reportModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.prefsProvider = prefsProvider;
    this.likeModelProvider = likeModelProvider;
  }

  @Override
  public FriendProfileRedesignPresenter get() {
    // Passes the stored providers rather than resolved values, so resolution happens inside
    // provideInstance at each get() call and every call builds a new presenter.
    return provideInstance(modelProvider, eventModelProvider, profileModelProvider, chatModelProvider, reportModelProvider, rxEventBusProvider, prefsProvider, likeModelProvider);
  }

  public static FriendProfileRedesignPresenter provideInstance(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatModelProvider, Provider<ReportModel> reportModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<LikeModel> likeModelProvider) {
    // Providers are resolved left to right, model first and likeModel last. If one throws, the
    // later providers are not asked and no presenter is made, and any provider that yields null
    // passes null straight into the constructor.
    return new FriendProfileRedesignPresenter(modelProvider.get(), eventModelProvider.get(), profileModelProvider.get(), chatModelProvider.get(), reportModelProvider.get(), rxEventBusProvider.get(), prefsProvider.get(), likeModelProvider.get());
  }

  public static FriendProfileRedesignPresenter_Factory create(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatModelProvider, Provider<ReportModel> reportModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<LikeModel> likeModelProvider) {
    return new FriendProfileRedesignPresenter_Factory(modelProvider, eventModelProvider, profileModelProvider, chatModelProvider, reportModelProvider, rxEventBusProvider, prefsProvider, likeModelProvider);
  }

  /**
   * The parameters rxBus and prefs map one to one onto the same constructor slots that
   * rxEventBusProvider and prefsProvider fill in provideInstance.
   */
  public static FriendProfileRedesignPresenter newFriendProfileRedesignPresenter(
      FriendModel model, EventModel eventModel, ProfileModel profileModel, ChatModel chatModel,
      ReportModel reportModel, RxEventBus rxBus, PreferenceManager prefs, LikeModel likeModel) {
    return new FriendProfileRedesignPresenter(model, eventModel, profileModel, chatModel, reportModel, rxBus, prefs, likeModel);
  }
}
