package com.alrerex.giftwishes;

import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of UnreadFriendsRequestsAsync; the task calls ApplicationComponent.inject on itself when
 * it is built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UnreadFriendsRequestsAsync_MembersInjector implements MembersInjector<UnreadFriendsRequestsAsync> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<FriendModel> friendModelProvider;

  public UnreadFriendsRequestsAsync_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<FriendModel> friendModelProvider) {
    this.prefsProvider = prefsProvider;
    this.friendModelProvider = friendModelProvider;
  }

  public static MembersInjector<UnreadFriendsRequestsAsync> create(Provider<PreferenceManager> prefsProvider, Provider<FriendModel> friendModelProvider) {
    return new UnreadFriendsRequestsAsync_MembersInjector(prefsProvider, friendModelProvider);
  }

  @Override
  public void injectMembers(UnreadFriendsRequestsAsync instance) {
    injectPrefs(instance, prefsProvider.get());
    injectFriendModel(instance, friendModelProvider.get());
  }

  public static void injectPrefs(UnreadFriendsRequestsAsync instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }

  public static void injectFriendModel(UnreadFriendsRequestsAsync instance, FriendModel friendModel) {
    instance.friendModel = friendModel;
  }
}
