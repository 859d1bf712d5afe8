/*
 * Fills the injectable fields of a ShippingAddressActivity from three providers. injectMembers
 * takes one value from each provider and writes them in a fixed order: the preference manager and
 * dialog provider go through the shared base-activity helpers, then the presenter through this
 * class's own static setter. The providers are kept, not their values, so every injectMembers call
 * asks each provider again.
 */
package com.alrerex.giftwishes.ui.shippingAddress;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShippingAddressActivity_MembersInjector
    implements MembersInjector<ShippingAddressActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<ShippingAddressPresenter> presenterProvider;

  public ShippingAddressActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ShippingAddressPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShippingAddressActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ShippingAddressPresenter> presenterProvider) {
    return new ShippingAddressActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ShippingAddressActivity instance) {
    // Base-class fields are set first through the helpers that the other activity injectors share.
    // The presenter is set last.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ShippingAddressActivity instance, ShippingAddressPresenter presenter) {
    // This is a plain field write, so the activity's presenter field must be visible from this
    // package, and a null argument is stored as given.
    instance.presenter = presenter;
  }
}
