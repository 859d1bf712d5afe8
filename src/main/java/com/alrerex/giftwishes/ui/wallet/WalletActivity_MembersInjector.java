/*
 * Fills the injectable fields of a WalletActivity from three providers. injectMembers takes one
 * value from each provider per call. It writes the preference manager and dialog provider through
 * the shared base-activity helpers, then sets the WalletPresenter with its own static setter. Only
 * the providers are stored, so repeated injection asks them again.
 */
package com.alrerex.giftwishes.ui.wallet;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletActivity_MembersInjector
    implements MembersInjector<WalletActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<WalletPresenter> presenterProvider;

  public WalletActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<WalletPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WalletActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<WalletPresenter> presenterProvider) {
    return new WalletActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(WalletActivity instance) {
    // Base-class fields come first and the presenter last, matching the shipping-address injector.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WalletActivity instance, WalletPresenter presenter) {
    // This is a direct field assignment, so the presenter field must be package-visible, and null
    // is stored unchanged.
    instance.presenter = presenter;
  }
}
