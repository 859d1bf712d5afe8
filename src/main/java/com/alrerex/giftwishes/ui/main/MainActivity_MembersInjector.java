/*
 * Fills a MainActivity's injectable fields from four Dagger providers. injectMembers sets the
 * preference manager and dialog provider through the base activity injectors. It then sets the
 * presenter and then the event bus, each through a static setter that assigns the activity's field
 * directly.
 */
package com.alrerex.giftwishes.ui.main;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<MainActivityPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public MainActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MainActivityPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MainActivityPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new MainActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  /**
   * Unlike the gift creation injector, this one sets the presenter before the event bus. Each
   * field is filled from a fresh get, so a presenter provider that builds new objects gives each
   * activity its own presenter.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPresenter(MainActivity instance, MainActivityPresenter pPresenter) {
    instance.presenter = pPresenter;
  }

  /**
   * Static and free of providers, so it can also set the event bus on an activity built by other
   * means.
   */
  public static void injectRxEventBus(MainActivity instance, RxEventBus pRxEventBus) {
    instance.rxEventBus = pRxEventBus;
  }
}
