/*
 * Fills the dependency fields of an EventDetailRedesignActivity from four javax.inject providers.
 * The constructor or create only stores the providers, and injectMembers asks each one for a value
 * on every call and assigns it. The preference and dialog values go through the base activity
 * injectors' static helpers, so the base classes own those fields. The presenter and event bus are
 * written straight into the activity's own fields. The static injectPresenter and injectRxEventBus
 * helpers each set a single field from a value that is already built, without touching any
 * provider.
 */
package com.alrerex.giftwishes.ui.myEventDetail.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailRedesignActivity_MembersInjector implements MembersInjector<EventDetailRedesignActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<EventDetailPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public EventDetailRedesignActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventDetailPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<EventDetailRedesignActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventDetailPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new EventDetailRedesignActivity_MembersInjector(
        prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(EventDetailRedesignActivity instance) {
    // Base-class fields are set first, then the subclass fields. Each provider's get is called
    // once per injection, so whether the activity receives a shared or a fresh object depends on
    // how that provider is bound.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    instance.presenter = presenterProvider.get();
    instance.rxEventBus = rxEventBusProvider.get();
  }

  public static void injectPresenter(
      EventDetailRedesignActivity instance, EventDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(
      EventDetailRedesignActivity instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
