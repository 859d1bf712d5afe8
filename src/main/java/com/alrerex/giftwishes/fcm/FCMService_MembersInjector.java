/*
 * Fills the prefs, devicesModel and rxEventBus fields of an existing FCMService from three
 * providers. injectMembers asks each provider for a value and hands it to a static setter, so the
 * same setters can also be called directly with objects already in hand. The fields are written in
 * the fixed order prefs, devicesModel, rxEventBus, and nothing is returned.
 */
package com.alrerex.giftwishes.fcm;

import com.alrerex.giftwishes.data.model.fcm.DevicesModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  // Providers are kept rather than their values, so each injectMembers call asks them again
  // instead of reusing a value fetched here.
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DevicesModel> devicesModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public FCMService_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DevicesModel> devicesModelProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.devicesModelProvider = devicesModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<FCMService> create(Provider<PreferenceManager> prefsProvider, Provider<DevicesModel> devicesModelProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new FCMService_MembersInjector(prefsProvider, devicesModelProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(FCMService instance) {
    injectPrefs(instance, prefsProvider.get());
    injectDevicesModel(instance, devicesModelProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPrefs(FCMService instance, PreferenceManager prefs) {
    // Writes the field directly, so FCMService must keep prefs visible to this package; a null
    // prefs is stored as is.
    instance.prefs = prefs;
  }

  public static void injectDevicesModel(FCMService instance, DevicesModel devicesModel) {
    instance.devicesModel = devicesModel;
  }

  public static void injectRxEventBus(FCMService instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
