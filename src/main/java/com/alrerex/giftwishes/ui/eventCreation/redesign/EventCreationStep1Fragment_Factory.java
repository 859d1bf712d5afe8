/*
 * Builds an EventCreationStep1Fragment and fills its fields in one step. provideInstance creates
 * the fragment with its no-argument constructor. It then sets preferences and the dialog provider
 * through the base fragment injectors, and the event bus through
 * EventCreationStep1Fragment_MembersInjector, so this factory depends on that injector's static
 * setter. newEventCreationStep1Fragment returns an instance with none of those setters applied.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreationStep1Fragment_Factory implements Factory<EventCreationStep1Fragment> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventCreationStep1Fragment_Factory(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    @Override
    public EventCreationStep1Fragment get() {
        return provideInstance(prefsProvider, dialogProvider, rxEventBusProvider);
    }

    public static EventCreationStep1Fragment provideInstance(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider) {
        // The fragment is created first and then injected in the same order the members injector
        // uses. If a provider throws, the half-filled fragment is dropped and never returned.
        EventCreationStep1Fragment eventCreationStep1Fragment = new EventCreationStep1Fragment();BaseFragment_MembersInjector.injectPrefs(eventCreationStep1Fragment, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(eventCreationStep1Fragment, dialogProvider.get());
        EventCreationStep1Fragment_MembersInjector.injectRxEventBus(eventCreationStep1Fragment, rxEventBusProvider.get());
        return eventCreationStep1Fragment;
    }

    public static EventCreationStep1Fragment_Factory create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<RxEventBus> rxEventBusProvider) {
        return new EventCreationStep1Fragment_Factory(prefsProvider, dialogProvider, rxEventBusProvider);
    }

    /**
     * No injection step runs here, so a caller must fill the fields some other way before they are
     * used.
     */
    public static EventCreationStep1Fragment newEventCreationStep1Fragment() {
        return new EventCreationStep1Fragment();
    }
}
