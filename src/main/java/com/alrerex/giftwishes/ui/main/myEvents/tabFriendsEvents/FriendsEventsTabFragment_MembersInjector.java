/*
 * Supplies a FriendsEventsTabFragment with its four injected fields. The constructor or create()
 * stores one provider per field, and injectMembers() asks each provider for a value and passes it
 * to a setter. The preferences and dialog fields are set through the base-class injectors, and the
 * presenter and event bus through the static setters here. Those setters can also be called
 * directly with ready values, which skips the providers.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class FriendsEventsTabFragment_MembersInjector implements MembersInjector<FriendsEventsTabFragment> {
  /**
   * Each provider is read only inside injectMembers(), so nothing is resolved while the injector
   * is being built.
   */
  private final Provider<PreferenceManager> prefsProvider;
  private final Provider<DialogProvider> dialogProvider;
  private final Provider<FriendsEventsTabPresenter> presenterProvider;
  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendsEventsTabFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<FriendsEventsTabPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<FriendsEventsTabFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<FriendsEventsTabPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendsEventsTabFragment_MembersInjector(
        prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(FriendsEventsTabFragment instance) {
    // Base-class fields come first and the fragment's own fields after, one get() per provider on
    // each injectMembers() call.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Assigns the fragment's presenter field directly, so that field must be visible to this
   * package. A null value is stored as is.
   */
  public static void injectPresenter(FriendsEventsTabFragment instance,
      FriendsEventsTabPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Same direct field write as injectPresenter, for the event bus.
   */
  public static void injectRxEventBus(FriendsEventsTabFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
