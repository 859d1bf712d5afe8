/*
 * Builds ForgotPasswordPresenter objects from a single AuthModel dependency. get() goes through
 * provideInstance, which asks the provider for an AuthModel each time and constructs a new
 * presenter with it. newForgotPasswordPresenter does the same from a model already in hand.
 */
package com.alrerex.giftwishes.ui.auth.forgotPassword;

import com.alrerex.giftwishes.data.model.auth.AuthModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordPresenter_Factory implements Factory<ForgotPasswordPresenter> {
  private final Provider<AuthModel> authModelProvider;

  public ForgotPasswordPresenter_Factory(Provider<AuthModel> authModelProvider) {
    this.authModelProvider = authModelProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    return provideInstance(authModelProvider);
  }

  public static ForgotPasswordPresenter provideInstance(Provider<AuthModel> authModelProvider) {
    return new ForgotPasswordPresenter(authModelProvider.get());
  }

  /**
   * Stores the provider only; it is not queried here.
   */
  public static ForgotPasswordPresenter_Factory create(Provider<AuthModel> authModelProvider) {
    return new ForgotPasswordPresenter_Factory(authModelProvider);
  }

  public static ForgotPasswordPresenter newForgotPasswordPresenter(AuthModel authModel) {
    return new ForgotPasswordPresenter(authModel);
  }
}
