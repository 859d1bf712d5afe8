package com.alrerex.giftwishes;

import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl;
import com.alrerex.giftwishes.data.model.donate.DonateModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of OrdersAsync; the task calls ApplicationComponent.inject on itself when
 * it is built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersAsync_MembersInjector implements MembersInjector<OrdersAsync> {
  private final Provider<OrderNonceImpl> daoProvider;

  private final Provider<DonateModel> donateModelProvider;

  public OrdersAsync_MembersInjector(Provider<OrderNonceImpl> daoProvider, Provider<DonateModel> donateModelProvider) {
    this.daoProvider = daoProvider;
    this.donateModelProvider = donateModelProvider;
  }

  public static MembersInjector<OrdersAsync> create(Provider<OrderNonceImpl> daoProvider, Provider<DonateModel> donateModelProvider) {
    return new OrdersAsync_MembersInjector(daoProvider, donateModelProvider);
  }

  @Override
  public void injectMembers(OrdersAsync instance) {
    injectDao(instance, daoProvider.get());
    injectDonateModel(instance, donateModelProvider.get());
  }

  public static void injectDao(OrdersAsync instance, OrderNonceImpl dao) {
    instance.dao = dao;
  }

  public static void injectDonateModel(OrdersAsync instance, DonateModel donateModel) {
    instance.donateModel = donateModel;
  }
}
