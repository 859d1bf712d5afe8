/*
 * Builds WalletPresenter objects from a single WalletModel provider. get and provideInstance ask
 * the provider for a model on each call, while newWalletPresenter takes a model directly.
 */
package com.alrerex.giftwishes.ui.wallet;

import com.alrerex.giftwishes.data.model.wallet.WalletModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletPresenter_Factory implements Factory<WalletPresenter> {
  private final Provider<WalletModel> walletModelProvider;

  public WalletPresenter_Factory(Provider<WalletModel> walletModelProvider) {
    this.walletModelProvider = walletModelProvider;
  }

  @Override
  public WalletPresenter get() {
    return provideInstance(walletModelProvider);
  }

  public static WalletPresenter provideInstance(Provider<WalletModel> walletModelProvider) {
    // A model is requested per presenter, so model sharing depends on the provider's scope.
    return new WalletPresenter(walletModelProvider.get());
  }

  public static WalletPresenter_Factory create(Provider<WalletModel> walletModelProvider) {
    return new WalletPresenter_Factory(walletModelProvider);
  }

  public static WalletPresenter newWalletPresenter(WalletModel walletModel) {
    return new WalletPresenter(walletModel);
  }
}
