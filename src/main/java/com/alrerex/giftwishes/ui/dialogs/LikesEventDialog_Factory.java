/*
 * Builds LikesEventDialog objects: the no-argument constructor runs first, then likeModel and
 * prefs are injected through the static setters of LikesEventDialog_MembersInjector. Both
 * providers are resolved once per get() call, and every call returns a newly constructed dialog.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesEventDialog_Factory implements Factory<LikesEventDialog> {
  private final Provider<LikeModel> likeModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public LikesEventDialog_Factory(
      Provider<LikeModel> likeModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.likeModelProvider = likeModelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LikesEventDialog get() {
    return provideInstance(likeModelProvider, prefsProvider);
  }

  /**
   * Static, so callers holding the providers can build a dialog without creating a factory object.
   * get() uses this same path.
   */
  public static LikesEventDialog provideInstance(Provider<LikeModel> likeModelProvider, Provider<PreferenceManager> prefsProvider) {
    LikesEventDialog instance = new LikesEventDialog();
    LikesEventDialog_MembersInjector.injectLikeModel(instance, likeModelProvider.get());
    LikesEventDialog_MembersInjector.injectPrefs(instance, prefsProvider.get());
    return instance;
  }

  public static LikesEventDialog_Factory create(Provider<LikeModel> likeModelProvider, Provider<PreferenceManager> prefsProvider) {
    return new LikesEventDialog_Factory(likeModelProvider, prefsProvider);
  }

  /**
   * Returns the dialog uninjected, so likeModel and prefs must be set before use.
   */
  public static LikesEventDialog newLikesEventDialog() {
    return new LikesEventDialog();
  }
}
