/*
 * Builds EventEditPresenter objects from an EventModel. get() delegates to provideInstance, which
 * reads the model provider and calls the constructor. newEventEditPresenter takes a ready model
 * for callers that already hold one.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit;

import com.alrerex.giftwishes.data.model.event.EventModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventEditPresenter_Factory implements Factory<EventEditPresenter> {
    private final Provider<EventModel> modelProvider;

    public EventEditPresenter_Factory(Provider<EventModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public EventEditPresenter get() {
        return provideInstance(modelProvider);
    }

    public static EventEditPresenter provideInstance(Provider<EventModel> modelProvider) {
        return new EventEditPresenter(modelProvider.get());
    }

    public static EventEditPresenter_Factory create(Provider<EventModel> modelProvider) {
        return new EventEditPresenter_Factory(modelProvider);
    }

    public static EventEditPresenter newEventEditPresenter(EventModel model) {
        return new EventEditPresenter(model);
    }
}
