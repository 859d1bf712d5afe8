/*
 * Builds ProfilePresenter objects from auth, profile and wallet models, the preference manager and
 * the event bus. get() forwards the stored providers to provideInstance(), which resolves all five
 * and calls the constructor, so each get() returns a new presenter. create() only wraps providers.
 * newProfilePresenter() takes values that are already resolved.
 */
package com.alrerex.giftwishes.ui.main.profile;

import com.alrerex.giftwishes.data.model.auth.AuthModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.model.wallet.WalletModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  /**
   * Field order matches the presenter constructor's parameter order, which every method here
   * keeps.
   */
  private final Provider<AuthModel> authModelProvider;
  private final Provider<ProfileModel> profileModelProvider;
  private final Provider<WalletModel> walletModelProvider;
  private final Provider<PreferenceManager> prefsProvider;
  private final Provider<RxEventBus> rxEventBusProvider;

  public ProfilePresenter_Factory(Provider<AuthModel> authModelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<WalletModel> walletModelProvider,
      Provider<PreferenceManager> prefsProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.authModelProvider = authModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.walletModelProvider = walletModelProvider;
    this.prefsProvider = prefsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Providers are resolved inside provideInstance(), at the moment a presenter is requested.
    return provideInstance(
        authModelProvider, profileModelProvider, walletModelProvider, prefsProvider, rxEventBusProvider);
  }

  public static ProfilePresenter provideInstance(Provider<AuthModel> authModelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<WalletModel> walletModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    // Positional arguments: auth, profile, wallet, preferences, event bus. A reordered constructor
    // needs matching edits here and in newProfilePresenter().
    return new ProfilePresenter(authModelProvider.get(), profileModelProvider.get(), walletModelProvider.get(), prefsProvider.get(), rxEventBusProvider.get());
  }

  /**
   * Stores providers without calling any of them.
   */
  public static ProfilePresenter_Factory create(Provider<AuthModel> authModelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<WalletModel> walletModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new ProfilePresenter_Factory(authModelProvider, profileModelProvider, walletModelProvider, prefsProvider, rxEventBusProvider);
  }

  /**
   * Despite their names, prefsProvider and rxEventBusProvider here are plain values, not
   * providers. They are passed unchanged to the constructor.
   */
  public static ProfilePresenter newProfilePresenter(AuthModel authModel,
      ProfileModel profileModel, WalletModel walletModel, PreferenceManager prefsProvider, RxEventBus rxEventBusProvider) {
    return new ProfilePresenter(authModel, profileModel, walletModel, prefsProvider, rxEventBusProvider);
  }
}
