/*
 * Relays every item and error from the main source, but not its completion; when the main source
 * completes it subscribes to the other source and passes on that source's items, error and
 * completion. A single AmbSubscriber is the downstream's Disposable, and its own atomic reference
 * holds whichever upstream Disposable is current. On completion that reference is cleared to null,
 * and the InnerSubscriber stores the other source's Disposable in the same reference. So one
 * dispose call reaches whichever source is active.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class AmbObservable<T> extends ObservableWithUpstream<T, T> {
    /**
     * Subscribed only after the main source completes, and then at most once per subscription.
     */
    final ObservableSource<? extends T> other;

    public AmbObservable(ObservableSource<T> source, ObservableSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new AmbSubscriber<>(observer, other));
    }

    /**
     * The inherited AtomicReference holds the current upstream Disposable: first the main one,
     * then null briefly, then the other source's, or DISPOSED once disposed.
     */
    static final class AmbSubscriber<T>
            extends AtomicReference<Disposable>
            implements Disposable, Observer<T> {

        private static final long serialVersionUID = -2223459372976438024L;
        final Observer<? super T> downstream;
        final ObservableSource<? extends T> otherSource;

        AmbSubscriber(Observer<? super T> downstream, ObservableSource<? extends T> otherSource) {
            this.downstream = downstream;
            this.otherSource = otherSource;
        }

        @Override
        public void dispose() {
            // Swaps in the DISPOSED marker and disposes the previous holder, so a Disposable that
            // arrives later through setOnce is disposed at once.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce fails if a Disposable is already present or the reference was disposed, so
            // the downstream receives onSubscribe at most once.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The main completion is not forwarded; it only triggers the switch, and a disposed
            // subscriber never subscribes to the other source.
            Disposable d = get();
            if (d != DisposableHelper.DISPOSED) {
                // Clearing to null lets the inner setOnce succeed, since setOnce needs an empty
                // slot; the CAS fails if dispose won the race, and the switch is then skipped.
                if (compareAndSet(d, null)) {
                    otherSource.subscribe(new InnerSubscriber<>(downstream, this));
                }
            }
        }

        static final class InnerSubscriber<T> implements Observer<T> {

            final Observer<? super T> downstream;

            /**
             * The same reference as the enclosing AmbSubscriber, so disposing the downstream's
             * handle also disposes the other source.
             */
            final AtomicReference<Disposable> parent;

            InnerSubscriber(Observer<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // If the parent was disposed after the switch, setOnce finds DISPOSED and disposes
                // d at once.
                DisposableHelper.setOnce(this.parent, d);
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                // Only this completion ends the downstream sequence.
                downstream.onComplete();
            }
        }
    }
}
