/*
 * Fills the injectable fields of a FriendProfileFragment for Dagger from four stored providers.
 * injectMembers resolves each provider once per call and writes the values in a fixed order:
 * preferences and dialog provider go through the shared base-fragment injectors, then the
 * fragment's own presenter and event bus fields are set. The static inject methods let other code
 * set a single field without building this class.
 */
package com.alrerex.giftwishes.ui.friendProfile;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class FriendProfileFragment_MembersInjector implements MembersInjector<FriendProfileFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<FriendProfilePresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendProfileFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<FriendProfilePresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<FriendProfileFragment> create(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider,
      Provider<FriendProfilePresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendProfileFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(FriendProfileFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPresenter(FriendProfileFragment instance,
      FriendProfilePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(FriendProfileFragment instance, RxEventBus rxEventBus) {
    // This is a plain field write with no null check, so a null bus from the caller leaves the
    // field null.
    instance.rxEventBus = rxEventBus;
  }
}
