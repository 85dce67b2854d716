/*
 * Turns a CompletableSource into a Flowable that emits no items and passes only the source's
 * completion or error to the subscriber.
 */
package unnamed;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.internal.observers.SubscriberCompletableObserver;
import org.reactivestreams.Subscriber;

public final class SourceObservable<T> extends Flowable<T> {

    final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        SubscriberCompletableObserver<T> observer = new SubscriberCompletableObserver<>(s);
        // Each subscription subscribes the source anew, so any side effects of the source repeat
        // per subscriber.
        source.subscribe(observer);
    }
}
