/*
 * Builds ChatSinglePresenter objects by constructor injection from five providers: chat, event and
 * profile models, an event bus, and preferences. get() resolves every provider again on each call
 * through provideInstance. newChatSinglePresenter does the same construction for callers that
 * already hold the five values.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSinglePresenter_Factory implements Factory<ChatSinglePresenter> {
  private final Provider<ChatModel> modelProvider;

  private final Provider<EventModel> eventModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public ChatSinglePresenter_Factory(
      Provider<ChatModel> modelProvider,
      Provider<EventModel> eventModelProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.modelProvider = modelProvider;
    this.eventModelProvider = eventModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ChatSinglePresenter get() {
    // Delegates to the static path so the instance entry point and the static entry point build
    // presenters the same way.
    return provideInstance(modelProvider, eventModelProvider, profileModelProvider, rxEventBusProvider, prefsProvider);
  }

  public static ChatSinglePresenter provideInstance(Provider<ChatModel> modelProvider, Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider, Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider) {
    // Each provider is resolved once per presenter, from left to right. A null provider passed to
    // create is only noticed here, as a NullPointerException.
    return new ChatSinglePresenter(modelProvider.get(), eventModelProvider.get(), profileModelProvider.get(), rxEventBusProvider.get(), prefsProvider.get());
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until get() is invoked.
   */
  public static ChatSinglePresenter_Factory create(Provider<ChatModel> modelProvider, Provider<EventModel> eventModelProvider, Provider<ProfileModel> profileModelProvider, Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider) {
    return new ChatSinglePresenter_Factory(modelProvider, eventModelProvider, profileModelProvider, rxEventBusProvider, prefsProvider);
  }

  /**
   * Skips the providers entirely and passes the given values straight to the constructor, with no
   * null checks of its own.
   */
  public static ChatSinglePresenter newChatSinglePresenter(ChatModel model, EventModel eventModel, ProfileModel profileModel, RxEventBus rxEventBus, PreferenceManager prefs) {
    return new ChatSinglePresenter(model, eventModel, profileModel, rxEventBus, prefs);
  }
}
