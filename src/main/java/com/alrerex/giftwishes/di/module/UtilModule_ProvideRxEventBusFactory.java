/*
 * Dagger factory for RxEventBus with no dependencies. get(), provideInstance() and
 * proxyProvideRxEventBus() form a plain chain down to UtilModule.provideRxEventBus.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * UtilModule.provideRxEventBus is static, so a single factory instance serves all; each get() builds a new bus.
 */
public final class UtilModule_ProvideRxEventBusFactory implements Factory<RxEventBus> {
  private static final UtilModule_ProvideRxEventBusFactory INSTANCE = new UtilModule_ProvideRxEventBusFactory();

  public UtilModule_ProvideRxEventBusFactory() {
  }

  @Override
  public RxEventBus get() {
    return provideInstance();
  }

  public static RxEventBus provideInstance() {
    return proxyProvideRxEventBus();
  }

  public static UtilModule_ProvideRxEventBusFactory create() {
    return INSTANCE;
  }

  public static RxEventBus proxyProvideRxEventBus() {
    return Preconditions.checkNotNull(
        UtilModule.provideRxEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
