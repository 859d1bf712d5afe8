package com.alrerex.giftwishes;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of UnreadChatsAsync; the task calls ApplicationComponent.inject on itself when
 * it is built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UnreadChatsAsync_MembersInjector implements MembersInjector<UnreadChatsAsync> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<ChatModel> chatModelProvider;

  public UnreadChatsAsync_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<ChatModel> chatModelProvider) {
    this.prefsProvider = prefsProvider;
    this.chatModelProvider = chatModelProvider;
  }

  public static MembersInjector<UnreadChatsAsync> create(Provider<PreferenceManager> prefsProvider, Provider<ChatModel> chatModelProvider) {
    return new UnreadChatsAsync_MembersInjector(prefsProvider, chatModelProvider);
  }

  @Override
  public void injectMembers(UnreadChatsAsync instance) {
    injectPrefs(instance, prefsProvider.get());
    injectChatModel(instance, chatModelProvider.get());
  }

  public static void injectPrefs(UnreadChatsAsync instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }

  public static void injectChatModel(UnreadChatsAsync instance, ChatModel chatModel) {
    instance.chatModel = chatModel;
  }
}
