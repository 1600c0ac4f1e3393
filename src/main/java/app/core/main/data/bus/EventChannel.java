package app.core.main.data.bus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's event bus: events posted go to every subscriber, on the posting thread.
 */
@Singleton
public class EventChannel<T> {
    public final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    @Inject
    public EventChannel() {
    }

    public void post(T event) {
        subject.onNext(event);
    }

    /**
     * The subscriber receives every event posted from now on.
     */
    public Disposable subscribe(Object subscriber, Consumer<T> onEvent) {
        return subject.subscribe(onEvent);
    }
}
