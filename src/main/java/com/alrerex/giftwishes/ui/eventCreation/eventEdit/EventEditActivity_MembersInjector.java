/*
 * Supplies an EventEditActivity with its preferences, dialog provider, presenter and event bus.
 * The four providers are stored when the injector is built through create or the constructor. Each
 * injectMembers call asks every provider for one value and assigns it. Inherited fields are set
 * first through the base activity injectors, then the presenter and event bus through the static
 * setters here, which other code can also call on their own.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventEditActivity_MembersInjector implements MembersInjector<EventEditActivity> {

    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<EventEditPresenter> presenterProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventEditActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<EventEditPresenter> presenterProvider,
        Provider<RxEventBus> rxEventBusProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.presenterProvider = presenterProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    /**
     * The argument order is prefs, dialog, presenter, event bus, matching the constructor. Each
     * parameter has a distinct generic type, so swapped arguments fail to compile.
     */
    public static MembersInjector<EventEditActivity> create(
            Provider<PreferenceManager> prefsProvider, Provider<DialogProvider>
            dialogProvider,
            Provider<EventEditPresenter> presenterProvider,
            Provider<RxEventBus> rxEventBusProvider) {

        return new EventEditActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider,
                rxEventBusProvider);
    }

    @Override
    public void injectMembers(EventEditActivity instance) {
        // Fields are injected in the order prefs, dialog, presenter, event bus, with each provider
        // read once per call. A throw from any get() leaves the fields after it unassigned.
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    /**
     * The field is set directly with no null check, so a null presenter is stored as is. The field
     * must stay visible to this package.
     */
    public static void injectPresenter(EventEditActivity instance, EventEditPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Another injection replaces whatever bus the activity held before.
     */
    public static void injectRxEventBus(EventEditActivity instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
