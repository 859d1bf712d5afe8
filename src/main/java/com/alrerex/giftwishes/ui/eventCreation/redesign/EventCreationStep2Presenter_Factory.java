/*
 * Creates EventCreationStep2Presenter objects from a CurrencyModel. get() passes the stored
 * provider to provideInstance, which reads one model and builds a presenter with it.
 * newEventCreationStep2Presenter does the same with a model the caller already holds.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.model.currency.CurrencyModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreationStep2Presenter_Factory implements Factory<EventCreationStep2Presenter> {
    private final Provider<CurrencyModel> currencyModelProvider;

    public EventCreationStep2Presenter_Factory(Provider<CurrencyModel> currencyModelProvider) {
        this.currencyModelProvider = currencyModelProvider;
    }

    @Override
    public EventCreationStep2Presenter get() {
        return provideInstance(currencyModelProvider);
    }

    public static EventCreationStep2Presenter provideInstance(Provider<CurrencyModel> currencyModelProvider) {
        return new EventCreationStep2Presenter(currencyModelProvider.get());
    }

    public static EventCreationStep2Presenter_Factory create(Provider<CurrencyModel> currencyModelProvider) {
        return new EventCreationStep2Presenter_Factory(currencyModelProvider);
    }

    public static EventCreationStep2Presenter newEventCreationStep2Presenter(CurrencyModel currencyModel) {
        return new EventCreationStep2Presenter(currencyModel);
    }
}
