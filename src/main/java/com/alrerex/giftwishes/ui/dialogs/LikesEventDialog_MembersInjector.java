/*
 * Fills likeModel and prefs on a LikesEventDialog that already exists. injectMembers asks both
 * stored providers for values on each call. The static setters assign a given value, which is the
 * route LikesEventDialog_Factory uses right after construction.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikesEventDialog_MembersInjector implements MembersInjector<LikesEventDialog> {
  private final Provider<LikeModel> likeModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public LikesEventDialog_MembersInjector(
      Provider<LikeModel> likeModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.likeModelProvider = likeModelProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LikesEventDialog> create(
      Provider<LikeModel> likeModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new LikesEventDialog_MembersInjector(likeModelProvider, prefsProvider);
  }

  @Override
  public void injectMembers(LikesEventDialog instance) {
    // If prefsProvider.get() throws, likeModel is already assigned and prefs keeps its prior
    // value.
    instance.likeModel = likeModelProvider.get();
    instance.prefs = prefsProvider.get();
  }

  /**
   * Both setters need the target fields to be visible to this package, and both store the argument
   * unchecked.
   */
  public static void injectLikeModel(LikesEventDialog instance,
      LikeModel likeModel) {
    instance.likeModel = likeModel;
  }

  public static void injectPrefs(LikesEventDialog instance,
      PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
