/*
 * Creates EventCreationRedesignPresenter objects from an event model, a currency model and
 * preferences. The factory keeps three providers. get() hands them to the static provideInstance,
 * which resolves each one and passes the results to the presenter constructor in that fixed order.
 * newEventCreationRedesignPresenter skips the providers for callers that already hold the three
 * values.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.model.currency.CurrencyModel;
import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreationRedesignPresenter_Factory implements
        Factory<EventCreationRedesignPresenter> {

    private final Provider<EventModel> modelProvider;
    private final Provider<CurrencyModel> currencyModelProvider;
    private final Provider<PreferenceManager> prefsProvider;

    public EventCreationRedesignPresenter_Factory(Provider<EventModel> modelProvider,
                                                  Provider<CurrencyModel> currencyModelProvider,
                                                  Provider<PreferenceManager> prefsProvider) {
        this.modelProvider = modelProvider;
        this.currencyModelProvider = currencyModelProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public EventCreationRedesignPresenter get() {
        return provideInstance(modelProvider, currencyModelProvider, prefsProvider);
    }

    public static EventCreationRedesignPresenter provideInstance(Provider<EventModel> modelProvider,
                                                                 Provider<CurrencyModel> currencyModelProvider,
                                                                 Provider<PreferenceManager> prefsProvider) {
        // The arguments go model, currency model, preferences, the same order as the constructor's
        // parameters. Providers are resolved left to right, so if the model provider throws, the
        // other two are never read.
        return new EventCreationRedesignPresenter(modelProvider.get(), currencyModelProvider.get(),
                prefsProvider.get());
    }

    public static EventCreationRedesignPresenter_Factory create(Provider<EventModel> modelProvider,
                                                                Provider<CurrencyModel> currencyModelProvider,
                                                                Provider<PreferenceManager> prefsProvider) {
        return new EventCreationRedesignPresenter_Factory(modelProvider, currencyModelProvider,
                prefsProvider);
    }

    /**
     * A plain constructor call with no provider involved, so the caller decides whether the three
     * values are shared or fresh.
     */
    public static EventCreationRedesignPresenter newEventCreationRedesignPresenter(
            EventModel model, CurrencyModel currencyModel, PreferenceManager prefs) {
        return new EventCreationRedesignPresenter(model, currencyModel, prefs);
    }
}
