/*
 * Creates FriendsListDialog objects by calling the no-argument constructor and then injecting a
 * FriendModel and preferences through the static setters of FriendsListDialog_MembersInjector.
 * Each get() call builds a fresh dialog and resolves both providers again.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsListDialog_Factory implements Factory<FriendsListDialog> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public FriendsListDialog_Factory(
      Provider<FriendModel> modelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.modelProvider = modelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FriendsListDialog get() {
    return provideInstance(modelProvider, prefsProvider);
  }

  public static FriendsListDialog provideInstance(Provider<FriendModel> modelProvider, Provider<PreferenceManager> prefsProvider) {
    FriendsListDialog instance = new FriendsListDialog();
    // Injection happens after the constructor returns, so the dialog's constructor sees neither
    // model nor prefs set.
    FriendsListDialog_MembersInjector.injectModel(instance, modelProvider.get());
    FriendsListDialog_MembersInjector.injectPrefs(instance, prefsProvider.get());
    return instance;
  }

  public static FriendsListDialog_Factory create(Provider<FriendModel> modelProvider, Provider<PreferenceManager> prefsProvider) {
    return new FriendsListDialog_Factory(modelProvider, prefsProvider);
  }

  /**
   * Skips injection, so model and prefs keep whatever the constructor gave them until they are set
   * by hand.
   */
  public static FriendsListDialog newFriendsListDialog() {
    return new FriendsListDialog();
  }
}
