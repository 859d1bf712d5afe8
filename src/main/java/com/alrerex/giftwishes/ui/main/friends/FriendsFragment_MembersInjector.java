/*
 * Fills the dependency fields of an existing FriendsFragment, following Dagger's MembersInjector
 * contract of writing into an instance rather than building one. The four providers are stored
 * once when the injector is made. Each injectMembers call pulls one value from every provider and
 * hands it to a field setter. The base-class setters for preferences and dialog run first, then
 * this class's own setters for presenter and event bus.
 */
package com.alrerex.giftwishes.ui.main.friends;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsFragment_MembersInjector implements MembersInjector<FriendsFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<FriendsPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendsFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<FriendsPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<FriendsFragment> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<FriendsPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendsFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    // get() runs again on every injection, so the provider's binding, not this class, decides
    // whether the fragment gets a fresh or a shared object.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    // Base-class fields are set before the fragment's own, following the class hierarchy from top
    // to bottom.
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Being public and static, this setter works without an injector instance; the direct write
   * requires presenter to be a non-private field visible from this package.
   */
  public static void injectPresenter(FriendsFragment instance, FriendsPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(FriendsFragment instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
