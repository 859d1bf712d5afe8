/*
 * Sets the prefs field of an existing FriendsEventsAdapter. Each injectMembers call asks the
 * stored provider for a value and writes it into the adapter.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter;

import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsEventsAdapter_MembersInjector implements MembersInjector<FriendsEventsAdapter> {
  private final Provider<PreferenceManager> prefsProvider;

  public FriendsEventsAdapter_MembersInjector(Provider<PreferenceManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FriendsEventsAdapter> create(
      Provider<PreferenceManager> prefsProvider) {
    return new FriendsEventsAdapter_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(FriendsEventsAdapter instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so callers holding a PreferenceManager can set the field directly; prefs must be
   * non-private and package-visible.
   */
  public static void injectPrefs(FriendsEventsAdapter instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
