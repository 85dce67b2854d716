package unnamed;

public final class ObservableAdapter<T> extends Completable implements TypedSource<T> {

    final ObservableSource<T> source;

    public ObservableAdapter(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        source.subscribe(new ForwardingObserver<T>(s));
    }

    @Override
    public Flowable<T> toFlowable() {
        return RxJavaPlugins.onAssembly(new ObservableSourceWrapper<T>(source));
    }

    static final class ForwardingObserver<T> implements Disposable, Observer2<T> {

        Disposable upstream;

        final CompletableObserver downstream;

        ForwardingObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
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
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
