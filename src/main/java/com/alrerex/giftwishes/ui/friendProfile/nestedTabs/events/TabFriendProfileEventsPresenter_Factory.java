/*
 * Builds TabFriendProfileEventsPresenter objects from five providers: friend, event, profile and
 * like models plus the event bus. get() delegates to provideInstance, which resolves each provider
 * once per call and passes the results to the presenter constructor by position. create wraps
 * providers in a new factory. newTabFriendProfileEventsPresenter skips providers and builds from
 * values the caller already holds.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabFriendProfileEventsPresenter_Factory
    implements Factory<TabFriendProfileEventsPresenter> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<EventModel> eventModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<LikeModel> likeModelProvider;

  public TabFriendProfileEventsPresenter_Factory(
      Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<LikeModel> likeModelProvider) {
    this.modelProvider = modelProvider;
    this.eventModelProvider = eventModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.likeModelProvider = likeModelProvider;
  }

  /**
   * The factory keeps no instance, so every call constructs a new presenter.
   */
  @Override
  public TabFriendProfileEventsPresenter get() {
    return provideInstance(
        modelProvider,
        eventModelProvider,
        profileModelProvider,
        rxEventBusProvider,
        likeModelProvider);
  }

  /**
   * Java evaluates arguments left to right, so the friend model is resolved first and the like
   * model last. Their order must match the presenter constructor's parameters, since it is
   * positional.
   */
  public static TabFriendProfileEventsPresenter provideInstance(
      Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<LikeModel> likeModelProvider) {
    return new TabFriendProfileEventsPresenter(
        modelProvider.get(),
        eventModelProvider.get(),
        profileModelProvider.get(),
        rxEventBusProvider.get(),
        likeModelProvider.get());
  }

  /**
   * This only stores the providers; nothing is resolved until get() is called.
   */
  public static TabFriendProfileEventsPresenter_Factory create(
      Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<LikeModel> likeModelProvider) {
    return new TabFriendProfileEventsPresenter_Factory(
        modelProvider,
        eventModelProvider,
        profileModelProvider,
        rxEventBusProvider,
        likeModelProvider);
  }

  /**
   * No providers are involved, and the caller must supply all five values; nothing here checks for
   * null.
   */
  public static TabFriendProfileEventsPresenter newTabFriendProfileEventsPresenter(
      FriendModel model,
      EventModel eventModel,
      ProfileModel profileModel,
      RxEventBus rxEventBus,
      LikeModel likeModel) {
    return new TabFriendProfileEventsPresenter(
        model, eventModel, profileModel, rxEventBus, likeModel);
  }
}
