/*
 * Creates FriendProfilePresenter instances for Dagger from four providers: the friend, profile and
 * chat models plus the event bus. create stores the providers, get forwards them to
 * provideInstance, and provideInstance resolves each one and calls the presenter constructor.
 * newFriendProfilePresenter skips the providers and takes resolved values directly.
 */
package com.alrerex.giftwishes.ui.friendProfile;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class FriendProfilePresenter_Factory implements Factory<FriendProfilePresenter> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<ChatModel> chatModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  /**
   * Stores the providers without resolving them; resolution waits until get().
   */
  public FriendProfilePresenter_Factory(Provider<FriendModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<ChatModel> chatModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.modelProvider = modelProvider;
    this.profileModelProvider = profileModelProvider;
    this.chatModelProvider = chatModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public FriendProfilePresenter get() {
    return provideInstance(modelProvider, profileModelProvider, chatModelProvider, rxEventBusProvider);
  }

  public static FriendProfilePresenter provideInstance(Provider<FriendModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<ChatModel> chatModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    // Providers are resolved left to right in the constructor's parameter order. Each get() here
    // yields a new presenter, and a provider that throws aborts the call before construction.
    return new FriendProfilePresenter(modelProvider.get(), profileModelProvider.get(), chatModelProvider.get(), rxEventBusProvider.get());
  }

  public static FriendProfilePresenter_Factory create(Provider<FriendModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<ChatModel> chatModelProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendProfilePresenter_Factory(modelProvider, profileModelProvider, chatModelProvider, rxEventBusProvider);
  }

  /**
   * Takes values instead of providers, so nothing is resolved here and the caller chooses each
   * dependency instance.
   */
  public static FriendProfilePresenter newFriendProfilePresenter(FriendModel model,
      ProfileModel profileModel, ChatModel chatModel, RxEventBus rxEventBus) {
    return new FriendProfilePresenter(model, profileModel, chatModel, rxEventBus);
  }
}
