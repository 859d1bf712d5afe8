package com.alrerex.giftwishes;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of LastSeenAsync; the task calls ApplicationComponent.inject on itself when
 * it is built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LastSeenAsync_MembersInjector implements MembersInjector<LastSeenAsync> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<ChatModel> chatModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  public LastSeenAsync_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<ChatModel> chatModelProvider, Provider<ProfileModel> profileModelProvider) {
    this.prefsProvider = prefsProvider;
    this.chatModelProvider = chatModelProvider;
    this.profileModelProvider = profileModelProvider;
  }

  public static MembersInjector<LastSeenAsync> create(Provider<PreferenceManager> prefsProvider, Provider<ChatModel> chatModelProvider, Provider<ProfileModel> profileModelProvider) {
    return new LastSeenAsync_MembersInjector(prefsProvider, chatModelProvider, profileModelProvider);
  }

  @Override
  public void injectMembers(LastSeenAsync instance) {
    injectPrefs(instance, prefsProvider.get());
    injectChatModel(instance, chatModelProvider.get());
    injectProfileModel(instance, profileModelProvider.get());
  }

  public static void injectPrefs(LastSeenAsync instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }

  public static void injectChatModel(LastSeenAsync instance, ChatModel chatModel) {
    instance.chatModel = chatModel;
  }

  public static void injectProfileModel(LastSeenAsync instance, ProfileModel profileModel) {
    instance.profileModel = profileModel;
  }
}
