/*
 * Fills the injectable fields of a TabFriendProfileFriendsFragment from four stored providers.
 * injectMembers sets the base-class preference and dialog fields through the base injectors, then
 * the event bus, and only then the presenter. The order here differs from the events tab, where
 * the presenter is set before the bus. The static inject methods can also set a single field
 * without an injector instance.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFriendProfileFriendsFragment_MembersInjector
    implements MembersInjector<TabFriendProfileFriendsFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<TabFriendProfileFriendsPresenter> presenterProvider;

  public TabFriendProfileFriendsFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<TabFriendProfileFriendsPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TabFriendProfileFriendsFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<TabFriendProfileFriendsPresenter> presenterProvider) {
    return new TabFriendProfileFriendsFragment_MembersInjector(
        prefsProvider, dialogProvider, rxEventBusProvider, presenterProvider);
  }

  /**
   * Every call pulls new values from all four providers and replaces the current field contents.
   * The presenter is resolved last, after the event bus has already been assigned.
   */
  @Override
  public void injectMembers(TabFriendProfileFriendsFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * This writes the field directly, with no null check.
   */
  public static void injectRxEventBus(
      TabFriendProfileFriendsFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  /**
   * This assigns the presenter as given; it builds nothing and does not check the value.
   */
  public static void injectPresenter(
      TabFriendProfileFriendsFragment instance, TabFriendProfileFriendsPresenter presenter) {
    instance.presenter = presenter;
  }
}
