package unnamed;

public final class SourceObservable<T> extends Publisher<T> {

    final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        FromCompletableObserver<T> observer = new FromCompletableObserver<>(s);
        source.subscribe(observer);
    }
}
