/*
 * Supplies HelpPresenter objects, which take no dependencies, through a Dagger factory.
 */
package com.alrerex.giftwishes.ui.help;

import dagger.internal.Factory;

public final class HelpPresenter_Factory implements Factory<HelpPresenter> {
  /**
   * The factory holds no state, so one shared instance is enough: create always returns it, while
   * get still builds a new presenter on each call.
   */
  private static final HelpPresenter_Factory INSTANCE = new HelpPresenter_Factory();

  @Override
  public HelpPresenter get() {
    return provideInstance();
  }

  public static HelpPresenter provideInstance() {
    return new HelpPresenter();
  }

  public static HelpPresenter_Factory create() {
    return INSTANCE;
  }

  public static HelpPresenter newHelpPresenter() {
    return new HelpPresenter();
  }
}
