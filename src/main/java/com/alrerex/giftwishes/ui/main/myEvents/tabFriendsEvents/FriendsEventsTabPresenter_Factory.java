/*
 * Builds FriendsEventsTabPresenter objects from five dependency sources: event, friend, profile
 * and like models plus the event bus. get() passes the stored providers to provideInstance(),
 * which resolves each one and calls the presenter constructor. Each call builds a new presenter.
 * Whether the models inside it are shared between presenters depends only on what the providers
 * return. create() wraps providers without resolving them. newFriendsEventsTabPresenter() takes
 * already-resolved values for callers that hold them.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class FriendsEventsTabPresenter_Factory implements Factory<FriendsEventsTabPresenter> {
  /**
   * The five fields keep the presenter constructor's parameter order, which provideInstance() and
   * create() follow as well.
   */
  private final Provider<EventModel> modelProvider;
  private final Provider<FriendModel> friendsModelProvider;
  private final Provider<ProfileModel> profileModelProvider;
  private final Provider<LikeModel> likeModelProvider;
  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendsEventsTabPresenter_Factory(
      Provider<EventModel> modelProvider,
      Provider<FriendModel> friendsModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.modelProvider = modelProvider;
    this.friendsModelProvider = friendsModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.likeModelProvider = likeModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public FriendsEventsTabPresenter get() {
    // Resolution is deferred until this call, so a provider that fails surfaces here, not at
    // factory creation.
    return provideInstance(
        modelProvider,
        friendsModelProvider,
        profileModelProvider,
        likeModelProvider,
        rxEventBusProvider);
  }

  public static FriendsEventsTabPresenter provideInstance(
      Provider<EventModel> modelProvider,
      Provider<FriendModel> friendsModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    // Arguments are positional. Reordering the presenter constructor's parameters requires the
    // same change here and in newFriendsEventsTabPresenter().
    return new FriendsEventsTabPresenter(
        modelProvider.get(),
        friendsModelProvider.get(),
        profileModelProvider.get(),
        likeModelProvider.get(),
        rxEventBusProvider.get());
  }

  /**
   * Only stores the providers. No get() runs until the factory's own get() is called.
   */
  public static FriendsEventsTabPresenter_Factory create(
      Provider<EventModel> modelProvider,
      Provider<FriendModel> friendsModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendsEventsTabPresenter_Factory(
        modelProvider,
        friendsModelProvider,
        profileModelProvider,
        likeModelProvider,
        rxEventBusProvider);
  }

  /**
   * No providers involved: the given objects, including nulls, go straight to the constructor.
   */
  public static FriendsEventsTabPresenter newFriendsEventsTabPresenter(
      EventModel model,
      FriendModel friendsModel,
      ProfileModel profileModel,
      LikeModel likeModel,
      RxEventBus rxEventBus) {
    return new FriendsEventsTabPresenter(
        model,
        friendsModel,
        profileModel,
        likeModel,
        rxEventBus);
  }
}
