/*
 * Dagger factory tied to one PresentationModule instance. Every get() calls provideDialog on that
 * module, which builds a DialogProvider from the module's PresentationComponentProvider. The
 * module instance is state, so create() makes a new factory each time instead of sharing one.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.ui.base.DialogProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the DialogProvider of the screen the PresentationModule instance was built with.
 */
public final class PresentationModule_ProvideDialogFactory implements Factory<DialogProvider> {
  private final PresentationModule module;

  public PresentationModule_ProvideDialogFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public DialogProvider get() {
    return provideInstance(module);
  }

  public static DialogProvider provideInstance(PresentationModule module) {
    return proxyProvideDialog(module);
  }

  public static PresentationModule_ProvideDialogFactory create(PresentationModule module) {
    return new PresentationModule_ProvideDialogFactory(module);
  }

  /**
   * Throws when provideDialog returns null, since the Kotlin declaration promises a non-null
   * DialogProvider.
   */
  public static DialogProvider proxyProvideDialog(PresentationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
