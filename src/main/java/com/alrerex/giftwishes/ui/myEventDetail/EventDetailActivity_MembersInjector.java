/*
 * Injects an EventDetailActivity. Four providers are stored, and injectMembers fetches a value
 * from each and assigns them in order. Inherited preferences and dialog go through the base
 * activity injectors, then the activity's own presenter and event bus are set through the static
 * helpers. Those helpers write the fields directly and can be called with ready values, without
 * providers.
 */
package com.alrerex.giftwishes.ui.myEventDetail;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailActivity_MembersInjector implements MembersInjector<EventDetailActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<EventDetailPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public EventDetailActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventDetailPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<EventDetailActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventDetailPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new EventDetailActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(EventDetailActivity instance) {
    // The base-class fields are filled before presenter and rxEventBus. Each provider's get() is
    // called exactly once per injectMembers call.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPresenter(EventDetailActivity instance, EventDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The EventDetailPresenter factory also receives an RxEventBus provider. The activity and its
   * presenter hold the same bus only if that binding returns one shared instance.
   */
  public static void injectRxEventBus(EventDetailActivity instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
