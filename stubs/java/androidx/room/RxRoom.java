// Stands in for Room's RxJava 2 support (androidx.room:room-rxjava2), which no registry here
// serves. Room's processor enables Single/Completable DAO methods when this class is on the class
// path, and the code it generates calls createSingle.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /** A Single that runs the query when subscribed; no row is an EmptyResultSetException. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                T result = callable.call();
                if (result == null) {
                    emitter.tryOnError(new EmptyResultSetException("Query returned empty result set"));
                } else {
                    emitter.onSuccess(result);
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }
}
