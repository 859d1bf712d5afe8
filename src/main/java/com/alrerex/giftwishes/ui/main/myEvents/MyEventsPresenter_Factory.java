/*
 * Builds a MyEventsPresenter from a single RxEventBus dependency. get() resolves the stored
 * provider on every call and constructs a new presenter. newMyEventsPresenter takes the bus
 * directly and bypasses providers.
 */
package com.alrerex.giftwishes.ui.main.myEvents;

import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyEventsPresenter_Factory implements Factory<MyEventsPresenter> {
  private final Provider<RxEventBus> rxEventBusProvider;

  public MyEventsPresenter_Factory(Provider<RxEventBus> rxEventBusProvider) {
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public MyEventsPresenter get() {
    return provideInstance(rxEventBusProvider);
  }

  public static MyEventsPresenter provideInstance(Provider<RxEventBus> rxEventBusProvider) {
    // The provider is read only at this point, not when the factory is created.
    return new MyEventsPresenter(rxEventBusProvider.get());
  }

  public static MyEventsPresenter_Factory create(Provider<RxEventBus> rxEventBusProvider) {
    return new MyEventsPresenter_Factory(rxEventBusProvider);
  }

  public static MyEventsPresenter newMyEventsPresenter(RxEventBus rxEventBus) {
    return new MyEventsPresenter(rxEventBus);
  }
}
