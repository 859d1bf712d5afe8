/*
 * Creates GiftCreationPresenter objects from a gift model provider and a currency model provider.
 * get() forwards to provideInstance, which resolves both providers and constructs a new presenter
 * on every call. newGiftCreationPresenter builds one from values the caller already has.
 */
package com.alrerex.giftwishes.ui.giftCreation;

import com.alrerex.giftwishes.data.model.currency.CurrencyModel;
import com.alrerex.giftwishes.data.model.gift.GiftModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GiftCreationPresenter_Factory implements Factory<GiftCreationPresenter> {
  private final Provider<GiftModel> modelProvider;

  private final Provider<CurrencyModel> currencyModelProvider;

  public GiftCreationPresenter_Factory(
      Provider<GiftModel> modelProvider, Provider<CurrencyModel> currencyModelProvider) {
    this.modelProvider = modelProvider;
    this.currencyModelProvider = currencyModelProvider;
  }

  @Override
  public GiftCreationPresenter get() {
    return provideInstance(modelProvider, currencyModelProvider);
  }

  /**
   * The gift model is resolved before the currency model, matching the constructor's parameter
   * order.
   */
  public static GiftCreationPresenter provideInstance(
      Provider<GiftModel> modelProvider, Provider<CurrencyModel> currencyModelProvider) {
    return new GiftCreationPresenter(modelProvider.get(), currencyModelProvider.get());
  }

  public static GiftCreationPresenter_Factory create(
      Provider<GiftModel> modelProvider, Provider<CurrencyModel> currencyModelProvider) {
    return new GiftCreationPresenter_Factory(modelProvider, currencyModelProvider);
  }

  /**
   * This bypasses the providers, so the caller must supply both models.
   */
  public static GiftCreationPresenter newGiftCreationPresenter(
      GiftModel model, CurrencyModel currencyModel) {
    return new GiftCreationPresenter(model, currencyModel);
  }
}
