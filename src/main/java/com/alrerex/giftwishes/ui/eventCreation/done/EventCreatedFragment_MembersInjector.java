/*
 * Fills the dependency fields of an EventCreatedFragment. The three providers given to create or
 * the constructor are stored, and each injectMembers call pulls one value from each and writes it
 * into the fragment. Preferences and the dialog provider are set through the base-class injectors,
 * and the event bus through this class's own static setter.
 */
package com.alrerex.giftwishes.ui.eventCreation.done;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreatedFragment_MembersInjector implements MembersInjector<EventCreatedFragment> {

    /**
     * Only the provider is stored here; its value is requested when injectMembers runs, not when
     * the injector is built.
     */
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventCreatedFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<RxEventBus> rxEventBusProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    public static MembersInjector<EventCreatedFragment> create(
            Provider<PreferenceManager> prefsProvider,
            Provider<DialogProvider> dialogProvider,
            Provider<RxEventBus> rxEventBusProvider) {

        return new EventCreatedFragment_MembersInjector(prefsProvider, dialogProvider, rxEventBusProvider);
    }

    @Override
    public void injectMembers(EventCreatedFragment instance) {
        // Base-class fields are filled before the subclass field. If any get() throws, the fields
        // set before it keep their new values and the rest are left unchanged.
        BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    /**
     * This writes the field directly, so rxEventBus must stay visible within this package for this
     * line to compile.
     */
    public static void injectRxEventBus(EventCreatedFragment instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
