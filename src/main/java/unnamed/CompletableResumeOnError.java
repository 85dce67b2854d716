/*
 * Wraps a Completable so that its first error is passed to a function that picks a fallback
 * Completable, which is then subscribed in place of the failed one. One ResumeNextObserver serves
 * both the source and the fallback. It is handed to the downstream as its Disposable before the
 * source is subscribed. It holds the current upstream Disposable in itself and swaps it when the
 * fallback subscribes. An error from the fallback goes straight to the downstream.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableResumeOnError extends Completable {
    final CompletableSource source;
    final Function<? super Throwable, ? extends CompletableSource> resumeFunction;

    public CompletableResumeOnError(CompletableSource source, Function<? super Throwable, ? extends CompletableSource> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(CompletableObserver s) {
        ResumeNextObserver parent = new ResumeNextObserver(s, this.resumeFunction);
        // The downstream gets the observer before the source is subscribed, so a dispose made from
        // downstream reaches whichever upstream attaches later.
        s.onSubscribe(parent);
        this.source.subscribe(parent);
    }

    static final class ResumeNextObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
        private static final long serialVersionUID = 5018523762564524046L;
        boolean resumed;
        final CompletableObserver downstream;
        final Function<? super Throwable, ? extends CompletableSource> errorMapper;

        ResumeNextObserver(CompletableObserver actual, Function<? super Throwable, ? extends CompletableSource> errorMapper) {
            this.downstream = actual;
            this.errorMapper = errorMapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace is used because this runs twice, once for the source and once for the
            // fallback. The earlier Disposable is swapped out without being disposed, and if this
            // observer was already disposed the new one is disposed at once.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (this.resumed) {
                this.downstream.onError(e);
            } else {
                // The flag is set before the mapper runs, so any later error, including one from
                // the fallback, is passed on unchanged instead of being mapped again.
                this.resumed = true;

                CompletableSource c;
                try {
                    c = ObjectHelper.requireNonNull(this.errorMapper.apply(e), "The errorMapper returned a null CompletableSource");
                } catch (Throwable ex) {
                    // Fatal errors are rethrown. Any other mapper failure, including a null
                    // result, reaches the downstream together with the original error in one
                    // CompositeException.
                    Exceptions.throwIfFatal(ex);
                    this.downstream.onError(new CompositeException(e, ex));
                    return;
                }

                // Subscribing this same observer routes the fallback's onComplete and onError back
                // through the methods above.
                c.subscribe(this);
            }

        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
