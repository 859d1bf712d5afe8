/*
 * Builds EventTemplatesPresenter instances for Dagger from a provider of the EventModel it needs.
 * get() and provideInstance resolve the model through that provider, while
 * newEventTemplatesPresenter takes a model that is already resolved.
 */
package com.alrerex.giftwishes.ui.eventTemplates;

import com.alrerex.giftwishes.data.model.event.EventModel;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class EventTemplatesPresenter_Factory implements Factory<EventTemplatesPresenter> {
  private final Provider<EventModel> modelProvider;

  public EventTemplatesPresenter_Factory(Provider<EventModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public EventTemplatesPresenter get() {
    return provideInstance(modelProvider);
  }

  public static EventTemplatesPresenter provideInstance(Provider<EventModel> modelProvider) {
    // Each call asks the provider again and constructs a new presenter, so two get() calls never
    // return the same object.
    return new EventTemplatesPresenter(modelProvider.get());
  }

  public static EventTemplatesPresenter_Factory create(Provider<EventModel> modelProvider) {
    return new EventTemplatesPresenter_Factory(modelProvider);
  }

  public static EventTemplatesPresenter newEventTemplatesPresenter(EventModel model) {
    return new EventTemplatesPresenter(model);
  }
}
