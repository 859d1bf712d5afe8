/*
 * Builds LoginWithUsernamePresenter objects from an AuthModel provider and a PreferenceManager
 * provider. get() defers to provideInstance, which takes one value from each provider and passes
 * them to the constructor. create only wraps the two providers in a factory, and
 * newLoginWithUsernamePresenter builds a presenter from values already in hand, with no provider
 * involved.
 */
package com.alrerex.giftwishes.ui.auth.loginWithUsername;

import com.alrerex.giftwishes.data.model.auth.AuthModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginWithUsernamePresenter_Factory implements Factory<LoginWithUsernamePresenter> {
  private final Provider<AuthModel> authModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public LoginWithUsernamePresenter_Factory(
      Provider<AuthModel> authModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.authModelProvider = authModelProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Nothing is cached: each call builds a new presenter and asks both providers again.
   */
  @Override
  public LoginWithUsernamePresenter get() {
    return provideInstance(authModelProvider, prefsProvider);
  }

  public static LoginWithUsernamePresenter provideInstance(
      Provider<AuthModel> authModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new LoginWithUsernamePresenter(authModelProvider.get(), prefsProvider.get());
  }

  public static LoginWithUsernamePresenter_Factory create(
      Provider<AuthModel> authModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new LoginWithUsernamePresenter_Factory(authModelProvider, prefsProvider);
  }

  public static LoginWithUsernamePresenter newLoginWithUsernamePresenter(
      AuthModel authModel, PreferenceManager prefs) {
    return new LoginWithUsernamePresenter(authModel, prefs);
  }
}
