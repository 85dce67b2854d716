/*
 * Maps each upstream item to a CompletableSource, subscribes to it, and sends no items downstream,
 * only one terminal signal. The observer's own int value counts active sources: it starts at 1 for
 * the upstream, rises for each inner completable and falls on each completion, and reaching 0 ends
 * the stream. Errors collect in an AtomicThrowable; with delayErrors they are reported once every
 * source has finished, otherwise the first error disposes everything and is sent at once.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableFlatMapCompletable<T> extends ObservableWithUpstream<T, T> {

    final Function<? super T, ? extends CompletableSource> mapper;

    final boolean delayErrors;

    public ObservableFlatMapCompletable(ObservableSource<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FlatMapCompletableObserver<>(observer, mapper, delayErrors));
    }

    static final class FlatMapCompletableObserver<T> extends BasicIntQueueDisposable<T> implements Observer<T> {

        private static final long serialVersionUID = 8443155186132538303L;

        final Observer<? super T> downstream;

        /**
         * Holds live inner observers so dispose can cancel them all.
         */
        final CompositeDisposable disposables;

        final boolean delayErrors;

        final Function<? super T, ? extends CompletableSource> mapper;

        final AtomicThrowable errors;

        Disposable upstream;

        /**
         * Set by dispose so onNext stops subscribing new inner sources.
         */
        volatile boolean disposed;

        FlatMapCompletableObserver(Observer<? super T> observer, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.disposables = new CompositeDisposable();
            // The starting 1 stands for the upstream itself, which is counted down by its own
            // onComplete.
            this.lazySet(1);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            CompletableSource cs;
            try {
                cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            // The count rises before subscribing, so an inner source that completes at once cannot
            // drive it to 0 early. Example: 1 becomes 2, the inner completes back to 1, and
            // upstream completion reaches 0.
            getAndIncrement();
            InnerObserver inner = new InnerObserver();
            if (!disposed && disposables.add(inner)) {
                cs.subscribe(inner);
            }
        }

        @Override
        public void onError(Throwable e) {
            // addThrowable returns false once the errors have been terminated, so late errors go
            // to the global RxJavaPlugins handler.
            if (errors.addThrowable(e)) {
                if (delayErrors) {
                    // In delay mode an error counts as one finished source.
                    if (decrementAndGet() == 0) {
                        Throwable ex = errors.terminate();
                        downstream.onError(ex);
                    }
                } else {
                    dispose();
                    // getAndSet(0) lets only the first failing caller signal downstream; later
                    // ones see 0.
                    if (getAndSet(0) > 0) {
                        Throwable ex = errors.terminate();
                        downstream.onError(ex);
                    }
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // Upstream and inner completions both land here; at 0, any collected error from delay
            // mode replaces onComplete.
            if (decrementAndGet() == 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void dispose() {
            // The flag is set before cancelling so a concurrent onNext sees it.
            disposed = true;
            upstream.dispose();
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        void innerComplete(InnerObserver inner) {
            // The finished inner is removed from the composite before the count falls.
            disposables.delete(inner);
            onComplete();
        }

        void innerError(InnerObserver inner, Throwable e) {
            disposables.delete(inner);
            onError(e);
        }

        @Override
        public int requestFusion(int mode) {
            // Keeps only the ASYNC bit of the requested mode. The queue side is always empty.
            return mode & ASYNC;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public void clear() {
            // always empty
        }

        @Nullable
        @Override
        public T poll() {
            return null;
        }

        /**
         * Keeps its own Disposable via setOnce so the composite can cancel this inner source.
         */
        final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

            private static final long serialVersionUID = 8606673141535671828L;

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onComplete() {
                FlatMapCompletableObserver.this.innerComplete(this);
            }

            @Override
            public void onError(Throwable e) {
                FlatMapCompletableObserver.this.innerError(this, e);
            }

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }

            @Override
            public boolean isDisposed() {
                return DisposableHelper.isDisposed(get());
            }
        }
    }
}
