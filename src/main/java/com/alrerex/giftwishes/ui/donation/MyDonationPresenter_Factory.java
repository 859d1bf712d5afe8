/*
 * Creates MyDonationPresenter objects from a donation model provider and an event model provider.
 * get() forwards both stored providers to provideInstance, which resolves them and calls the
 * two-argument constructor, so each call yields a new presenter. create wraps providers in a
 * factory; newMyDonationPresenter skips providers for callers holding resolved models.
 */
package com.alrerex.giftwishes.ui.donation;

import com.alrerex.giftwishes.data.model.donate.DonateModel;
import com.alrerex.giftwishes.data.model.event.EventModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyDonationPresenter_Factory implements Factory<MyDonationPresenter> {
    private final Provider<DonateModel> modelProvider;
    private final Provider<EventModel> eventModelProvider;

    public MyDonationPresenter_Factory(Provider<DonateModel> modelProvider, Provider<EventModel> eventModelProvider) {
        this.modelProvider = modelProvider;
        this.eventModelProvider = eventModelProvider;
    }

    @Override
    public MyDonationPresenter get() {
        return provideInstance(modelProvider, eventModelProvider);
    }

    public static MyDonationPresenter provideInstance(Provider<DonateModel> modelProvider, Provider<EventModel> eventModelProvider) {
        // The donation model is resolved before the event model, matching the constructor's
        // parameter order.
        return new MyDonationPresenter(modelProvider.get(), eventModelProvider.get());
    }

    public static MyDonationPresenter_Factory create(Provider<DonateModel> modelProvider, Provider<EventModel> eventModelProvider) {
        return new MyDonationPresenter_Factory(modelProvider, eventModelProvider);
    }

    public static MyDonationPresenter newMyDonationPresenter(DonateModel model, EventModel eventModel) {
        return new MyDonationPresenter(model, eventModel);
    }
}
