/*
 * Builds MainActivityPresenter instances for Dagger from providers of the event model, settings
 * model, preference manager and event bus. The constructor or create stores the four providers.
 * get passes them to provideInstance, which calls get on each and hands the results to the
 * presenter constructor. newMainActivityPresenter skips the providers and takes ready values.
 */
package com.alrerex.giftwishes.ui.main;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.settings.SettingsModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  private final Provider<EventModel> eventModelProvider;

  private final Provider<SettingsModel> settingsModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public MainActivityPresenter_Factory(Provider<EventModel> eventModelProvider,
      Provider<SettingsModel> settingsModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.eventModelProvider = eventModelProvider;
    this.settingsModelProvider = settingsModelProvider;
    this.prefsProvider = prefsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  /**
   * Nothing is cached, so each call to get yields a new presenter.
   */
  @Override
  public MainActivityPresenter get() {
    return provideInstance(eventModelProvider, settingsModelProvider, prefsProvider, rxEventBusProvider);
  }

  /**
   * Java evaluates the four get calls left to right, so the providers are asked in the order event
   * model, settings model, preferences, event bus. This order matters only if one provider's get
   * depends on another having run first.
   */
  public static MainActivityPresenter provideInstance(Provider<EventModel> eventModelProvider,
      Provider<SettingsModel> settingsModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new MainActivityPresenter(eventModelProvider.get(), settingsModelProvider.get(), prefsProvider.get(), rxEventBusProvider.get());
  }

  public static MainActivityPresenter_Factory create(
      Provider<EventModel> eventModelProvider, Provider<SettingsModel> settingsModelProvider,
      Provider<PreferenceManager> prefsProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new MainActivityPresenter_Factory(eventModelProvider, settingsModelProvider, prefsProvider, rxEventBusProvider);
  }

  public static MainActivityPresenter newMainActivityPresenter(EventModel eventModel,
      SettingsModel settingsModel, PreferenceManager prefs, RxEventBus rxEventBus) {
    return new MainActivityPresenter(eventModel, settingsModel, prefs, rxEventBus);
  }
}
