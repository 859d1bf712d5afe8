/*
 * Creates PrivacyStoryPresenter objects with its no-argument constructor. The factory holds no
 * state, so create always returns the one shared INSTANCE, while get, provideInstance and
 * newPrivacyStoryPresenter each build a new presenter.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.main;

import dagger.internal.Factory;

public final class PrivacyStoryPresenter_Factory implements Factory<PrivacyStoryPresenter> {
  private static final PrivacyStoryPresenter_Factory INSTANCE = new PrivacyStoryPresenter_Factory();

  @Override
  public PrivacyStoryPresenter get() {
    return provideInstance();
  }

  public static PrivacyStoryPresenter provideInstance() {
    return new PrivacyStoryPresenter();
  }

  public static PrivacyStoryPresenter_Factory create() {
    return INSTANCE;
  }

  public static PrivacyStoryPresenter newPrivacyStoryPresenter() {
    return new PrivacyStoryPresenter();
  }
}
