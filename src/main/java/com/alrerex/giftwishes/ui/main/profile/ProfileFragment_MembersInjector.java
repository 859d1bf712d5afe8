/*
 * Supplies a ProfileFragment with its four injected fields. Providers are stored at construction
 * or create(), and injectMembers() resolves each one and writes the values. Preferences and dialog
 * go through the base-class injectors, and the presenter and event bus through the static setters
 * here. Those setters also accept ready values directly.
 */
package com.alrerex.giftwishes.ui.main.profile;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  /**
   * Each provider stays unresolved until injectMembers() runs.
   */
  private final Provider<PreferenceManager> prefsProvider;
  private final Provider<DialogProvider> dialogProvider;
  private final Provider<ProfilePresenter> presenterProvider;
  private final Provider<RxEventBus> rxEventBusProvider;

  public ProfileFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<ProfilePresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<ProfilePresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new ProfileFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Base-class fields are set before the fragment's own fields. Each provider's get() is called
    // once per injection.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Assigns the fragment's presenter field directly. A null value is stored without a check.
   */
  public static void injectPresenter(ProfileFragment instance, ProfilePresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Direct field write for the event bus, like injectPresenter.
   */
  public static void injectRxEventBus(ProfileFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
