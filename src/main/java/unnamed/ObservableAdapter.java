/*
 * Wraps an ObservableSource as a Completable that drops every item and forwards only completion or
 * error. It does this through a ForwardingObserver, which also acts as the subscriber's Disposable
 * by delegating to the upstream one.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableIgnoreElements;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableAdapter<T> extends Completable implements FuseToObservable<T> {

    final ObservableSource<T> source;

    public ObservableAdapter(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        // Each subscriber subscribes the source anew.
        source.subscribe(new ForwardingObserver<T>(s));
    }

    @Override
    public Observable<T> fuseToObservable() {
        // Gives fused chains an Observable over the same source that also ignores items, passed
        // through the RxJava assembly hooks.
        return RxJavaPlugins.onAssembly(new ObservableIgnoreElements<T>(source));
    }

    static final class ForwardingObserver<T> implements Disposable, Observer<T> {

        Disposable upstream;

        final CompletableObserver downstream;

        ForwardingObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Set before calling downstream.onSubscribe so that a dispose made inside that
            // callback reaches a non-null upstream.
            this.upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // deliberately ignored
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe has run.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
