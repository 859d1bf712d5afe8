/*
 * Fills the injectable fields of a TabFriendProfileEventsFragment from four providers that are
 * held from construction. On each call, injectMembers pulls one value from every provider. It
 * passes the preference manager and dialog provider to the base-class injectors, then assigns the
 * presenter and event bus itself. Injection runs on an already constructed fragment, so these
 * fields are unset inside the fragment's constructor.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFriendProfileEventsFragment_MembersInjector
    implements MembersInjector<TabFriendProfileEventsFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<TabFriendProfileEventsPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public TabFriendProfileEventsFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<TabFriendProfileEventsPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<TabFriendProfileEventsFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<TabFriendProfileEventsPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new TabFriendProfileEventsFragment_MembersInjector(
        prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  /**
   * Base-class fields come first (preferences, then dialog), then this class's presenter and event
   * bus. Each call fetches fresh values from the providers and overwrites whatever the fields held
   * before.
   */
  @Override
  public void injectMembers(TabFriendProfileEventsFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * This is static and takes the value itself, so it needs no injector instance. It writes the
   * field directly, with no null check.
   */
  public static void injectPresenter(
      TabFriendProfileEventsFragment instance, TabFriendProfileEventsPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Like injectPresenter, this assigns the field directly and accepts null.
   */
  public static void injectRxEventBus(
      TabFriendProfileEventsFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
