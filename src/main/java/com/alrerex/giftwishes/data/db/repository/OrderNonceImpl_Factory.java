package com.alrerex.giftwishes.data.db.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies OrderNonceImpl over the OrderNonceDataSource the provider returns on each get.
 */
public final class OrderNonceImpl_Factory implements Factory<OrderNonceImpl> {
  private final Provider<OrderNonceDataSource> dbProvider;

  public OrderNonceImpl_Factory(Provider<OrderNonceDataSource> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OrderNonceImpl get() {
    return provideInstance(dbProvider);
  }

  public static OrderNonceImpl provideInstance(Provider<OrderNonceDataSource> dbProvider) {
    return new OrderNonceImpl(dbProvider.get());
  }

  public static OrderNonceImpl_Factory create(Provider<OrderNonceDataSource> dbProvider) {
    return new OrderNonceImpl_Factory(dbProvider);
  }

  public static OrderNonceImpl newOrderNonceImpl(OrderNonceDataSource db) {
    return new OrderNonceImpl(db);
  }
}
