package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** Base of Observable operators that wrap one upstream source (RxJava keeps its own package-private). */
public abstract class ObservableWithUpstream<T, U> extends Observable<U> {

    protected final ObservableSource<T> source;

    ObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }
}
