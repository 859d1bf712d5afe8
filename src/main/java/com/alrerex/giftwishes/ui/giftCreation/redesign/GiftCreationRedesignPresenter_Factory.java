/*
 * Builds GiftCreationRedesignPresenter instances for Dagger from a gift model provider and a
 * currency model provider. get delegates to the static provideInstance, which pulls one value from
 * each provider and passes them to the presenter constructor in that order.
 * newGiftCreationRedesignPresenter does the same from values already in hand.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign;

import com.alrerex.giftwishes.data.model.currency.CurrencyModel;
import com.alrerex.giftwishes.data.model.gift.GiftModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GiftCreationRedesignPresenter_Factory implements Factory<GiftCreationRedesignPresenter> {
  private final Provider<GiftModel> modelProvider;

  private final Provider<CurrencyModel> currencyModelProvider;

  public GiftCreationRedesignPresenter_Factory(Provider<GiftModel> modelProvider,
      Provider<CurrencyModel> currencyModelProvider) {
    this.modelProvider = modelProvider;
    this.currencyModelProvider = currencyModelProvider;
  }

  /**
   * No instance is cached, so every call to get builds a new presenter and asks both providers
   * again.
   */
  @Override
  public GiftCreationRedesignPresenter get() {
    return provideInstance(modelProvider, currencyModelProvider);
  }

  public static GiftCreationRedesignPresenter provideInstance(Provider<GiftModel> modelProvider,
      Provider<CurrencyModel> currencyModelProvider) {
    return new GiftCreationRedesignPresenter(modelProvider.get(), currencyModelProvider.get());
  }

  public static GiftCreationRedesignPresenter_Factory create(Provider<GiftModel> modelProvider,
      Provider<CurrencyModel> currencyModelProvider) {
    return new GiftCreationRedesignPresenter_Factory(modelProvider, currencyModelProvider);
  }

  public static GiftCreationRedesignPresenter newGiftCreationRedesignPresenter(GiftModel model,
      CurrencyModel currencyModel) {
    return new GiftCreationRedesignPresenter(model, currencyModel);
  }
}
