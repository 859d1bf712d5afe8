/*
 * Creates AskQuestionPresenter objects for Dagger from a provider of the support model. get calls
 * provideInstance, which asks the provider for a model and passes it to the constructor, giving a
 * new presenter on every call. create wraps a provider in a new factory, and
 * newAskQuestionPresenter takes a model directly.
 */
package com.alrerex.giftwishes.ui.help.ask;

import com.alrerex.giftwishes.data.model.support.SupportModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AskQuestionPresenter_Factory implements Factory<AskQuestionPresenter> {
  private final Provider<SupportModel> modelProvider;

  public AskQuestionPresenter_Factory(Provider<SupportModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public AskQuestionPresenter get() {
    return provideInstance(modelProvider);
  }

  public static AskQuestionPresenter provideInstance(Provider<SupportModel> modelProvider) {
    return new AskQuestionPresenter(modelProvider.get());
  }

  public static AskQuestionPresenter_Factory create(Provider<SupportModel> modelProvider) {
    return new AskQuestionPresenter_Factory(modelProvider);
  }

  public static AskQuestionPresenter newAskQuestionPresenter(SupportModel model) {
    return new AskQuestionPresenter(model);
  }
}
