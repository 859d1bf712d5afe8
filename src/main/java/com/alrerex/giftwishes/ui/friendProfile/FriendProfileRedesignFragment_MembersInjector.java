/*
 * Fills the injectable fields of a FriendProfileRedesignFragment for Dagger, in the same way as
 * the FriendProfileFragment injector but with a FriendProfileRedesignPresenter. The four providers
 * are kept from construction. Each injectMembers call resolves them once, writes the preferences
 * and dialog provider through the base-fragment injectors, and then sets the fragment's own
 * presenter and event bus.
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
public final class FriendProfileRedesignFragment_MembersInjector implements MembersInjector<FriendProfileRedesignFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<FriendProfileRedesignPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public FriendProfileRedesignFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider,
      Provider<FriendProfileRedesignPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<FriendProfileRedesignFragment> create(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider,
      Provider<FriendProfileRedesignPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new FriendProfileRedesignFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(FriendProfileRedesignFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * This is a direct field assignment, so presenter must be visible from this package, and no null
   * check is made.
   */
  public static void injectPresenter(FriendProfileRedesignFragment instance,
      FriendProfileRedesignPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(FriendProfileRedesignFragment instance,
      RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
