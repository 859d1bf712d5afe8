/*
 * Injects a PayDeliveryFeeActivity from three stored providers. The preference manager and dialog
 * provider go through the base activity injectors, and the PayDeliveryPresenter is assigned
 * directly to the activity's presenter field. The providers are captured once at construction and
 * queried on every injectMembers call, so injecting the same activity twice replaces its fields
 * with whatever the providers return the second time.
 */
package com.alrerex.giftwishes.ui.payDelivery;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayDeliveryFeeActivity_MembersInjector implements MembersInjector<PayDeliveryFeeActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<PayDeliveryPresenter> presenterProvider;

  public PayDeliveryFeeActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PayDeliveryPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PayDeliveryFeeActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PayDeliveryPresenter> presenterProvider) {
    return new PayDeliveryFeeActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PayDeliveryFeeActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    instance.presenter = presenterProvider.get();
  }

  /**
   * Sets only the presenter field from a ready-made value and consults no provider. The base-class
   * preference and dialog fields are left untouched.
   */
  public static void injectPresenter(
      PayDeliveryFeeActivity instance, PayDeliveryPresenter presenter) {
    instance.presenter = presenter;
  }
}
