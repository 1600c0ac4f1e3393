// Stand-in for androidx.room.RxRoom (room-rxjava2 2.2.5, not served by any registry): runs a DAO
// query as an RxJava 2 Single when it is subscribed to.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    /** Each subscription runs the callable and emits its result; an exception it throws is the error. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> emitter.onSuccess(callable.call()));
    }
}
