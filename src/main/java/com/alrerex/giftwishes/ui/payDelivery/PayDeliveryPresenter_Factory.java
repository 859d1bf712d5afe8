/*
 * Builds PayDeliveryPresenter objects from a DonateModel and a WalletModel. The instance get
 * method delegates to provideInstance, which asks each provider for a value at that moment, so
 * every get builds a new presenter. create wraps the providers in a factory, and
 * newPayDeliveryPresenter skips providers when both models are already in hand.
 */
package com.alrerex.giftwishes.ui.payDelivery;

import com.alrerex.giftwishes.data.model.donate.DonateModel;
import com.alrerex.giftwishes.data.model.wallet.WalletModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayDeliveryPresenter_Factory implements Factory<PayDeliveryPresenter> {
  private final Provider<DonateModel> donateModelProvider;

  private final Provider<WalletModel> walletModelProvider;

  public PayDeliveryPresenter_Factory(
      Provider<DonateModel> donateModelProvider, Provider<WalletModel> walletModelProvider) {
    this.donateModelProvider = donateModelProvider;
    this.walletModelProvider = walletModelProvider;
  }

  @Override
  public PayDeliveryPresenter get() {
    return provideInstance(donateModelProvider, walletModelProvider);
  }

  public static PayDeliveryPresenter provideInstance(
      Provider<DonateModel> donateModelProvider, Provider<WalletModel> walletModelProvider) {
    // Java evaluates arguments left to right, so the donate model is fetched before the wallet
    // model, in the same order as the presenter constructor's parameters.
    return new PayDeliveryPresenter(donateModelProvider.get(), walletModelProvider.get());
  }

  public static PayDeliveryPresenter_Factory create(
      Provider<DonateModel> donateModelProvider, Provider<WalletModel> walletModelProvider) {
    return new PayDeliveryPresenter_Factory(donateModelProvider, walletModelProvider);
  }

  public static PayDeliveryPresenter newPayDeliveryPresenter(
      DonateModel donateModel, WalletModel walletModel) {
    return new PayDeliveryPresenter(donateModel, walletModel);
  }
}
