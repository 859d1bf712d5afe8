/*
 * Builds ShippingAddressPresenter objects from a ProfileModel and a PreferenceManager. get and
 * provideInstance ask each provider for one value per call and pass both to the presenter
 * constructor. newShippingAddressPresenter takes ready-made values and bypasses the providers, and
 * create only wraps the constructor.
 */
package com.alrerex.giftwishes.ui.shippingAddress;

import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShippingAddressPresenter_Factory implements Factory<ShippingAddressPresenter> {
  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public ShippingAddressPresenter_Factory(
      Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider) {
    this.profileModelProvider = profileModelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ShippingAddressPresenter get() {
    // Each call asks both providers again. Whether two presenters share a model or preferences
    // therefore depends on how those providers are scoped, not on this factory.
    return provideInstance(profileModelProvider, prefsProvider);
  }

  public static ShippingAddressPresenter provideInstance(Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider) {
    // The arguments follow the constructor's order: profile model first, then preferences.
    return new ShippingAddressPresenter(profileModelProvider.get(), prefsProvider.get());
  }

  public static ShippingAddressPresenter_Factory create(
      Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider) {
    return new ShippingAddressPresenter_Factory(profileModelProvider, prefsProvider);
  }

  public static ShippingAddressPresenter newShippingAddressPresenter(ProfileModel profileModel, PreferenceManager prefs) {
    return new ShippingAddressPresenter(profileModel, prefs);
  }
}
