package com.alrerex.giftwishes;

import com.alrerex.giftwishes.data.model.settings.SettingsModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of CheckForceUpdateAsync; the task calls ApplicationComponent.inject on itself when
 * it is built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckForceUpdateAsync_MembersInjector implements MembersInjector<CheckForceUpdateAsync> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<SettingsModel> settingsModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public CheckForceUpdateAsync_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<SettingsModel> settingsModelProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.settingsModelProvider = settingsModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<CheckForceUpdateAsync> create(Provider<PreferenceManager> prefsProvider, Provider<SettingsModel> settingsModelProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new CheckForceUpdateAsync_MembersInjector(prefsProvider, settingsModelProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(CheckForceUpdateAsync instance) {
    injectPrefs(instance, prefsProvider.get());
    injectSettingsModel(instance, settingsModelProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPrefs(CheckForceUpdateAsync instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }

  public static void injectSettingsModel(CheckForceUpdateAsync instance, SettingsModel settingsModel) {
    instance.settingsModel = settingsModel;
  }

  public static void injectRxEventBus(CheckForceUpdateAsync instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
