/*
 * Fills the injectable members of a PrivacyActivity through Dagger's MembersInjector. It keeps two
 * providers and passes their values to the static helpers of the base activity injectors, so only
 * inherited members are set here.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  public PrivacyActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<PrivacyActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    return new PrivacyActivity_MembersInjector(prefsProvider, dialogProvider);
  }

  @Override
  public void injectMembers(PrivacyActivity instance) {
    // Preferences are set before the dialog. Each injectMembers call asks both providers again, so
    // whether activities share an instance depends on how those providers are bound.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
  }
}
