/*
 * Builds SignInPresenter objects by constructor, taking an AuthModel, a DevicesModel and a
 * PreferenceManager in that argument order. get() delegates to provideInstance, which asks each of
 * the three providers for a value at call time. As a result, every get() runs the constructor
 * again and returns a new presenter. newSignInPresenter does the same construction with values
 * already in hand.
 */
package com.alrerex.giftwishes.ui.auth;

import com.alrerex.giftwishes.data.model.auth.AuthModel;
import com.alrerex.giftwishes.data.model.fcm.DevicesModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
  private final Provider<AuthModel> authModelProvider;

  private final Provider<DevicesModel> devicesModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public SignInPresenter_Factory(Provider<AuthModel> authModelProvider, Provider<DevicesModel> devicesModelProvider, Provider<PreferenceManager> prefsProvider) {  
    this.authModelProvider = authModelProvider;
    this.devicesModelProvider = devicesModelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SignInPresenter get() {  
    return provideInstance(authModelProvider, devicesModelProvider, prefsProvider);
  }

  public static SignInPresenter provideInstance(Provider<AuthModel> authModelProvider, Provider<DevicesModel> devicesModelProvider, Provider<PreferenceManager> prefsProvider) {  
    return new SignInPresenter(authModelProvider.get(), devicesModelProvider.get(), prefsProvider.get());
  }

  /**
   * Only wraps the providers; none of them is queried until get() is called.
   */
  public static SignInPresenter_Factory create(Provider<AuthModel> authModelProvider, Provider<DevicesModel> devicesModelProvider, Provider<PreferenceManager> prefsProvider) {  
    return new SignInPresenter_Factory(authModelProvider, devicesModelProvider, prefsProvider);
  }

  /**
   * Takes the three values in the constructor's order and queries no provider.
   */
  public static SignInPresenter newSignInPresenter(AuthModel authModel, DevicesModel devicesModel, PreferenceManager prefs) {  
    return new SignInPresenter(authModel, devicesModel, prefs);
  }
}
