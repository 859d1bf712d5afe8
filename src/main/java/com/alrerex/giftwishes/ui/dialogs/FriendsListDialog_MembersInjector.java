/*
 * Sets the model and prefs fields on an existing FriendsListDialog. injectMembers draws both from
 * the stored providers on each call. The static setters store a value supplied by the caller,
 * which is how FriendsListDialog_Factory fills a new instance.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsListDialog_MembersInjector implements MembersInjector<FriendsListDialog> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public FriendsListDialog_MembersInjector(
      Provider<FriendModel> modelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.modelProvider = modelProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FriendsListDialog> create(
      Provider<FriendModel> modelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new FriendsListDialog_MembersInjector(modelProvider, prefsProvider);
  }

  @Override
  public void injectMembers(FriendsListDialog instance) {
    // Model is set before prefs, so if prefsProvider.get() throws, model stays assigned and prefs
    // is left untouched.
    instance.model = modelProvider.get();
    instance.prefs = prefsProvider.get();
  }

  public static void injectModel(FriendsListDialog instance,
      FriendModel model) {
    instance.model = model;
  }

  public static void injectPrefs(FriendsListDialog instance,
      PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
