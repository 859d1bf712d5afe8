/*
 * Builds an EventCreationStep2Fragment and injects it in one pass. The four providers stored here
 * are read inside provideInstance after the fragment is created with its no-argument constructor.
 * Preferences and the dialog provider are set through the base fragment injectors, and the event
 * bus and presenter through the static setters of EventCreationStep2Fragment_MembersInjector.
 * get() runs that whole sequence, while newEventCreationStep2Fragment returns an instance with
 * nothing set.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreationStep2Fragment_Factory implements Factory<EventCreationStep2Fragment> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;
    /**
     * This provider is read once per built fragment, so whether fragments share a presenter
     * depends on how it is bound.
     */
    private final Provider<EventCreationStep2Presenter> presenterProvider;

    public EventCreationStep2Fragment_Factory(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider, Provider<EventCreationStep2Presenter> presenterProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public EventCreationStep2Fragment get() {
        return provideInstance(prefsProvider, dialogProvider, rxEventBusProvider, presenterProvider);
    }

    public static EventCreationStep2Fragment provideInstance(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider, Provider<EventCreationStep2Presenter> presenterProvider) {
        // Steps run prefs, dialog, event bus, presenter, the same order as the members injector.
        // If any get() throws, the fragment under construction is discarded and never returned.
        EventCreationStep2Fragment eventCreationStep2Fragment = new EventCreationStep2Fragment();BaseFragment_MembersInjector.injectPrefs(eventCreationStep2Fragment, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(eventCreationStep2Fragment, dialogProvider.get());
        EventCreationStep2Fragment_MembersInjector.injectRxEventBus(eventCreationStep2Fragment, rxEventBusProvider.get());
        EventCreationStep2Fragment_MembersInjector.injectPresenter(eventCreationStep2Fragment, presenterProvider.get());
        return eventCreationStep2Fragment;
    }

    public static EventCreationStep2Fragment_Factory create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider, Provider<EventCreationStep2Presenter> presenterProvider) {
        return new EventCreationStep2Fragment_Factory(prefsProvider, dialogProvider, rxEventBusProvider, presenterProvider);
    }

    /**
     * Skips every setter, so the returned fragment has none of its dependency fields assigned
     * here.
     */
    public static EventCreationStep2Fragment newEventCreationStep2Fragment() {
        return new EventCreationStep2Fragment();
    }
}
