/*
 * Sets the prefs field of an existing FriendProfileEventsAdapter from a stored provider. Each
 * injectMembers call pulls a new value from that provider before writing it.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter;

import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendProfileEventsAdapter_MembersInjector implements MembersInjector<FriendProfileEventsAdapter> {
  private final Provider<PreferenceManager> prefsProvider;

  public FriendProfileEventsAdapter_MembersInjector(Provider<PreferenceManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FriendProfileEventsAdapter> create(
      Provider<PreferenceManager> prefsProvider) {
    return new FriendProfileEventsAdapter_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(FriendProfileEventsAdapter instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Being static, it works without an injector; prefs must be a non-private field visible from
   * this package.
   */
  public static void injectPrefs(FriendProfileEventsAdapter instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
