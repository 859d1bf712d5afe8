package com.alrerex.giftwishes.data.db.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies OrderNonceDataSource from the application Context, fetched on every get.
 */
public final class OrderNonceDataSource_Factory implements Factory<OrderNonceDataSource> {
  private final Provider<Context> contextProvider;

  public OrderNonceDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderNonceDataSource get() {
    return provideInstance(contextProvider);
  }

  public static OrderNonceDataSource provideInstance(Provider<Context> contextProvider) {
    return new OrderNonceDataSource(contextProvider.get());
  }

  public static OrderNonceDataSource_Factory create(Provider<Context> contextProvider) {
    return new OrderNonceDataSource_Factory(contextProvider);
  }

  public static OrderNonceDataSource newOrderNonceDataSource(Context context) {
    return new OrderNonceDataSource(context);
  }
}
