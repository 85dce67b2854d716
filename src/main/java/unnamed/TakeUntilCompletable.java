/*
 * Completes or errors as soon as either the source or the other Completable terminates, whichever
 * comes first, and never terminates if neither does. One TakeUntilMainObserver acts as both the
 * downstream's Disposable and the source's observer, and it owns an OtherObserver for the other
 * stream. A shared done flag lets only the first terminal event through, and that event disposes
 * the opposite subscription.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Terminate the sequence if the other Completable terminates or won't terminate
 * if neither terminates.
 */
public final class TakeUntilCompletable extends Completable {

    final Completable source;

    final CompletableSource other;

    public TakeUntilCompletable(Completable source, CompletableSource other) {
        this.source = source;
        this.other = other;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {

        TakeUntilMainObserver parent = new TakeUntilMainObserver(observer);
        // Downstream gets its Disposable before either upstream is subscribed. other is subscribed
        // first, so if it terminates synchronously, setOnce disposes the source's Disposable as
        // soon as it arrives.
        observer.onSubscribe(parent);

        other.subscribe(parent.otherObserver);
        source.subscribe(parent);
    }

    static final class TakeUntilMainObserver extends AtomicReference<Disposable>
            implements CompletableObserver, Disposable {

        private static final long serialVersionUID = 3533011714830024923L;

        final CompletableObserver downstream;

        final OtherObserver otherObserver;

        /**
         * Set by the first of dispose, onComplete, onError, innerComplete or innerError. Every
         * later call does nothing except route errors to RxJavaPlugins.
         */
        final AtomicBoolean done;

        TakeUntilMainObserver(CompletableObserver downstream) {
            this.downstream = downstream;
            this.otherObserver = new OtherObserver(this);
            this.done = new AtomicBoolean();
        }

        @Override
        public void dispose() {
            if (done.compareAndSet(false, true)) {
                DisposableHelper.dispose(this);
                DisposableHelper.dispose(otherObserver);
            }
        }

        @Override
        public boolean isDisposed() {
            // Also true after normal termination, not only after dispose.
            return done.get();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                DisposableHelper.dispose(otherObserver);

                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                DisposableHelper.dispose(otherObserver);

                downstream.onError(e);
            } else {
                // An error after termination cannot reach downstream, so it goes to the global
                // RxJavaPlugins handler.
                RxJavaPlugins.onError(e);
            }
        }

        void innerComplete() {
            if (done.compareAndSet(false, true)) {
                DisposableHelper.dispose(this);

                downstream.onComplete();
            }
        }

        void innerError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                DisposableHelper.dispose(this);

                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        /**
         * Forwards the other stream's events to the parent and holds the Disposable the parent
         * disposes when the source wins.
         */
        static final class OtherObserver extends AtomicReference<Disposable> implements CompletableObserver {

            private static final long serialVersionUID = 5176264485428790318L;

            final TakeUntilMainObserver parent;

            OtherObserver(TakeUntilMainObserver parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onComplete() {
                parent.innerComplete();
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(e);
            }
        }
    }
}
