package com.alrerex.giftwishes.ui.base;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base MVP contract. A Java interface, so Kotlin callers read getActivityContext() and
 * getDestroyDisposable() as the properties activityContext and destroyDisposable; the default
 * methods stand for the shorter argument lists callers use.
 */
public interface BaseContract {

    interface View {
        void showProgress(Object tag, String message);

        default void showProgress(Object tag) {
            showProgress(tag, null);
        }

        default void showProgress() {
            showProgress(null, null);
        }

        void hideProgress(Object tag);

        void showMessage(int messageRes, Object tag);

        default void showMessage(int messageRes) {
            showMessage(messageRes, null);
        }

        void showMessage(String message, Object tag);

        default void showMessage(String message) {
            showMessage(message, null);
        }

        Activity getActivityContext();

        /**
         * Disposables added here are disposed when the screen (or a fragment's view) is destroyed.
         */
        CompositeDisposable getDestroyDisposable();

        void showOnConnectionStateChanged(boolean isConnected);

        /**
         * The stored session is no longer accepted: the screen logs the user out.
         */
        void userUnauthorized();
    }

    interface Presenter<V extends View> {
        void attachToView(V view);

        void detachFromView();
    }
}
