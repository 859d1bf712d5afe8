// Stands in for room-rxjava2's error for a query that found no row (see RxRoom).
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
