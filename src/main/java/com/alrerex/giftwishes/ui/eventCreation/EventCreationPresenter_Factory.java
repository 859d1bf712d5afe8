/*
 * Creates EventCreationPresenter objects from providers of the event model, currency model and
 * preferences. get() passes the three stored providers to provideInstance, which resolves each and
 * calls the constructor, so every call returns a new presenter. create wraps providers in a
 * factory, and newEventCreationPresenter builds one from dependencies already in hand.
 */
package com.alrerex.giftwishes.ui.eventCreation;

import com.alrerex.giftwishes.data.model.currency.CurrencyModel;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreationPresenter_Factory implements Factory<EventCreationPresenter> {
    private final Provider<EventModel> modelProvider;
    private final Provider<CurrencyModel> currencyModelProvider;
    private final Provider<PreferenceManager> prefsProvider;

    public EventCreationPresenter_Factory(Provider<EventModel> modelProvider, Provider<CurrencyModel> currencyModelProvider, Provider<PreferenceManager> prefsProvider) {
        this.modelProvider = modelProvider;
        this.currencyModelProvider = currencyModelProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public EventCreationPresenter get() {
        return provideInstance(modelProvider, currencyModelProvider, prefsProvider);
    }

    public static EventCreationPresenter provideInstance(Provider<EventModel> modelProvider, Provider<CurrencyModel> currencyModelProvider, Provider<PreferenceManager> prefsProvider) {
        // Arguments resolve left to right: event model, currency model, then preferences, matching
        // the constructor's parameter order.
        return new EventCreationPresenter(modelProvider.get(), currencyModelProvider.get(), prefsProvider.get());
    }

    public static EventCreationPresenter_Factory create(Provider<EventModel> modelProvider, Provider<CurrencyModel> currencyModelProvider, Provider<PreferenceManager> prefsProvider) {
        return new EventCreationPresenter_Factory(modelProvider, currencyModelProvider, prefsProvider);
    }

    /**
     * Takes resolved values, so no provider lookup happens; a null argument is forwarded to the
     * constructor as is.
     */
    public static EventCreationPresenter newEventCreationPresenter(EventModel model, CurrencyModel currencyModel, PreferenceManager prefs) {
        return new EventCreationPresenter(model, currencyModel, prefs);
    }
}
