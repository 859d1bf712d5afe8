/*
 * Injects a PrivacyStoryFragment from three providers. It sets the base fragment's preferences and
 * dialog through the base injectors, then the fragment's own presenter field. The constructor and
 * create only store the providers; values are fetched when injectMembers runs, not at
 * construction.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.main;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyStoryFragment_MembersInjector implements MembersInjector<PrivacyStoryFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<PrivacyStoryPresenter> presenterProvider;

  public PrivacyStoryFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PrivacyStoryPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PrivacyStoryFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PrivacyStoryPresenter> presenterProvider) {
    return new PrivacyStoryFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PrivacyStoryFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    // The presenter is set last, after the inherited members. Injecting the same fragment twice
    // calls get() again and replaces its presenter with whatever the provider returns next.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly with no null check. This lets a caller set the presenter without
   * going through a provider.
   */
  public static void injectPresenter(PrivacyStoryFragment instance,
      PrivacyStoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
