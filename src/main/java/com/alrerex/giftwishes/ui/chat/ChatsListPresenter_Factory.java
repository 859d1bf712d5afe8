/*
 * Builds ChatsListPresenter objects from a ChatModel provider and a PreferenceManager provider.
 * get() defers to provideInstance, which takes one value from each provider and calls the
 * constructor. create only wraps the providers, and newChatsListPresenter builds a presenter from
 * values already in hand.
 */
package com.alrerex.giftwishes.ui.chat;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatsListPresenter_Factory implements Factory<ChatsListPresenter> {
  private final Provider<ChatModel> chatsModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public ChatsListPresenter_Factory(
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.chatsModelProvider = chatsModelProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Each call builds a new presenter and asks both providers again, so nothing is shared through
   * this factory.
   */
  @Override
  public ChatsListPresenter get() {
    return provideInstance(chatsModelProvider, prefsProvider);
  }

  public static ChatsListPresenter provideInstance(
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new ChatsListPresenter(chatsModelProvider.get(), prefsProvider.get());
  }

  public static ChatsListPresenter_Factory create(
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new ChatsListPresenter_Factory(chatsModelProvider, prefsProvider);
  }

  public static ChatsListPresenter newChatsListPresenter(
      ChatModel chatsModel, PreferenceManager prefs) {
    return new ChatsListPresenter(chatsModel, prefs);
  }
}
