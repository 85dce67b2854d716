package unnamed;

import io.reactivex.Flowable;

/** Base of Flowable operators that wrap one upstream Flowable (RxJava keeps its own package-private). */
public abstract class UpstreamOperator<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    UpstreamOperator(Flowable<T> source) {
        this.source = source;
    }
}
