/*
 * Builds FriendsPresenter objects through constructor injection. One provider per constructor
 * argument is stored when the factory is made, and every get() resolves all six providers and
 * calls the constructor. provideInstance does the same work from providers passed in directly.
 * newFriendsPresenter skips providers altogether for callers that already hold the dependencies.
 * Nothing is cached here, so each get() constructs a new presenter.
 */
package com.alrerex.giftwishes.ui.main.friends;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsPresenter_Factory implements Factory<FriendsPresenter> {
  /**
   * Provider names do not map to types one-to-one: modelProvider supplies the FriendModel and
   * chatsModelProvider the ChatModel.
   */
  private final Provider<FriendModel> modelProvider;

  private final Provider<EventModel> eventModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<ChatModel> chatsModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendsPresenter_Factory(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatsModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.modelProvider = modelProvider;
    this.eventModelProvider = eventModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.chatsModelProvider = chatsModelProvider;
    this.prefsProvider = prefsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public FriendsPresenter get() {
    // Delegating to the static provideInstance keeps one construction routine for both the
    // instance path and the static path.
    return provideInstance(modelProvider, eventModelProvider, profileModelProvider, chatsModelProvider, prefsProvider, rxEventBusProvider);
  }

  public static FriendsPresenter provideInstance(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatsModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    // Java evaluates the arguments left to right, in the constructor's parameter order; if any
    // provider throws, no presenter is built and the exception reaches the caller of get().
    return new FriendsPresenter(modelProvider.get(), eventModelProvider.get(), profileModelProvider.get(), chatsModelProvider.get(), prefsProvider.get(), rxEventBusProvider.get());
  }

  /**
   * Only stores the providers; none of them is asked for a value until get() is called.
   */
  public static FriendsPresenter_Factory create(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<ChatModel> chatsModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendsPresenter_Factory(modelProvider, eventModelProvider, profileModelProvider, chatsModelProvider, prefsProvider, rxEventBusProvider);
  }

  /**
   * Takes ready-made dependencies, so no provider lookup happens and the caller controls every
   * argument passed to the constructor.
   */
  public static FriendsPresenter newFriendsPresenter(FriendModel model, EventModel eventModel,
      ProfileModel profileModel, ChatModel chatsModel, PreferenceManager prefs,
      RxEventBus rxEventBus) {
    return new FriendsPresenter(model, eventModel, profileModel, chatsModel, prefs, rxEventBus);
  }
}
