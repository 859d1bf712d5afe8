/*
 * Fills the two base-class dependencies of a SplashActivity. injectMembers takes one value from
 * the preference-manager provider and one from the dialog provider, then hands them to the shared
 * BaseActivity and BaseInjectActivity helpers in that order. Unlike the shipping-address and
 * wallet injectors, it sets no presenter.
 */
package com.alrerex.giftwishes.ui.splash;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  public SplashActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    return new SplashActivity_MembersInjector(prefsProvider, dialogProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Preferences are injected before the dialog provider, which is the same order the other
    // activity injectors use.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
  }
}
