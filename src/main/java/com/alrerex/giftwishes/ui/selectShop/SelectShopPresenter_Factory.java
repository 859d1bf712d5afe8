/*
 * Creates SelectShopPresenter objects from a StoresModel and a PreferenceManager. get forwards the
 * stored providers to provideInstance, which calls each provider once and builds a new presenter.
 * create wraps the providers in a factory, and newSelectShopPresenter builds a presenter from
 * values already in hand.
 */
package com.alrerex.giftwishes.ui.selectShop;

import com.alrerex.giftwishes.data.model.stores.StoresModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectShopPresenter_Factory implements Factory<SelectShopPresenter> {
  private final Provider<StoresModel> storesModelProvider;

  /**
   * The same PreferenceManager type that the activity injectors give to the base classes is passed
   * straight into the presenter here. Whether both receive one object depends on how this provider
   * is bound.
   */
  private final Provider<PreferenceManager> prefsProvider;

  public SelectShopPresenter_Factory(
      Provider<StoresModel> storesModelProvider, Provider<PreferenceManager> prefsProvider) {
    this.storesModelProvider = storesModelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SelectShopPresenter get() {
    return provideInstance(storesModelProvider, prefsProvider);
  }

  public static SelectShopPresenter provideInstance(
      Provider<StoresModel> storesModelProvider, Provider<PreferenceManager> prefsProvider) {
    return new SelectShopPresenter(storesModelProvider.get(), prefsProvider.get());
  }

  public static SelectShopPresenter_Factory create(
      Provider<StoresModel> storesModelProvider, Provider<PreferenceManager> prefsProvider) {
    return new SelectShopPresenter_Factory(storesModelProvider, prefsProvider);
  }

  public static SelectShopPresenter newSelectShopPresenter(
      StoresModel storesModel, PreferenceManager prefs) {
    return new SelectShopPresenter(storesModel, prefs);
  }
}
