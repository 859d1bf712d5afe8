package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the App held by the ApplicationModule instance.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<App> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideInstance(module);
  }

  public static App provideInstance(ApplicationModule module) {
    return proxyProvideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static App proxyProvideApplication(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
