/*
 * Fills the injectable fields of a GiftCreationRedesignActivity from four Dagger providers. The
 * constructor or create only stores the providers. injectMembers asks each provider for a value
 * and writes it into the activity. The preference manager and dialog provider go in first, through
 * the base activity injectors, and then the event bus and presenter go in through this class's own
 * static setters, which assign the activity's fields directly.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftCreationRedesignActivity_MembersInjector implements MembersInjector<GiftCreationRedesignActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<GiftCreationRedesignPresenter> presenterProvider;

  public GiftCreationRedesignActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider,
      Provider<GiftCreationRedesignPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftCreationRedesignActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider,
      Provider<GiftCreationRedesignPresenter> presenterProvider) {
    return new GiftCreationRedesignActivity_MembersInjector(prefsProvider, dialogProvider, rxEventBusProvider, presenterProvider);
  }

  /**
   * Each provider's get is called once per injection, so the provider's scope decides whether
   * activities share a presenter. Base-class fields are set before the subclass's own fields.
   */
  @Override
  public void injectMembers(GiftCreationRedesignActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectRxEventBus(GiftCreationRedesignActivity instance, RxEventBus pRxEventBus) {
    instance.rxEventBus = pRxEventBus;
  }

  public static void injectPresenter(GiftCreationRedesignActivity instance,
      GiftCreationRedesignPresenter pPresenter) {
    instance.presenter = pPresenter;
  }
}
