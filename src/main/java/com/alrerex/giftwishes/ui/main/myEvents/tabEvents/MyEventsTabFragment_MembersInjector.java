/*
 * Fills the dependency fields of an existing MyEventsTabFragment, following Dagger's
 * MembersInjector contract. Four providers are stored once. Each injectMembers call pulls a value
 * from every provider. The base-class setters for preferences and dialog run first, then the
 * fragment's own setters for presenter and event bus.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyEventsTabFragment_MembersInjector implements MembersInjector<MyEventsTabFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<MyEventsTabPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public MyEventsTabFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MyEventsTabPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<MyEventsTabFragment> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MyEventsTabPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new MyEventsTabFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(MyEventsTabFragment instance) {
    // get() runs on each injection, so the provider's binding decides whether the fragment
    // receives a fresh or shared object.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    // Own fields are written after the inherited ones, following the class hierarchy from top to
    // bottom.
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Public and static, so the field can be set without an injector instance; presenter must be
   * non-private and visible from this package.
   */
  public static void injectPresenter(MyEventsTabFragment instance, MyEventsTabPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Same pattern as injectPresenter; rxEventBus must be a non-private field reachable from this
   * package.
   */
  public static void injectRxEventBus(MyEventsTabFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
