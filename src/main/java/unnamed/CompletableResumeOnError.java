package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * On the first error, subscribes to the Completable produced by resumeFunction. An error from that
 * fallback goes downstream unchanged.
 */
public final class CompletableResumeOnError extends CompletableSourceBase {
    final CompletableSource source;
    final Mapper<? super Throwable, ? extends CompletableSource> resumeFunction;

    public CompletableResumeOnError(CompletableSource source, Mapper<? super Throwable, ? extends CompletableSource> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(CompletableObserver s) {
        CompletableResumeOnError.ResumeNextObserver parent = new CompletableResumeOnError.ResumeNextObserver(s, this.resumeFunction);
        // The downstream gets its Disposable before the source starts, so it can cancel the source
        // from the start.
        s.onSubscribe(parent);
        this.source.subscribe(parent);
    }

    static final class ResumeNextObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
        private static final long serialVersionUID = 5018523762564524046L;
        boolean resumed;
        final CompletableObserver downstream;
        final Mapper<? super Throwable, ? extends CompletableSource> errorMapper;

        ResumeNextObserver(CompletableObserver actual, Mapper<? super Throwable, ? extends CompletableSource> errorMapper) {
            this.downstream = actual;
            this.errorMapper = errorMapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // On resume, the fallback's Disposable takes this slot. A prior dispose still applies.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // A second error comes from the fallback and is not mapped again.
            if (this.resumed) {
                this.downstream.onError(e);
            } else {
                this.resumed = true;

                CompletableSource c;
                try {
                    c = ObjectHelper.requireNonNull(this.errorMapper.apply(e), "The errorMapper returned a null CompletableSource");
                } catch (Throwable ex) {
                    // Fatal errors are rethrown. Other errors reach the downstream together with
                    // the original one.
                    Exceptions.throwIfFatal(ex);
                    this.downstream.onError(new CompositeException(e, ex));
                    return;
                }

                // This observer is reused, so onComplete from the fallback goes to the downstream.
                c.subscribe(this);
            }

        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose((AtomicReference)this);
        }
    }
}
