/*
 * Completable that completes every subscriber immediately after giving it an empty disposable,
 * with no work and no error.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class SilentCompletable extends Completable{
    public static final Completable INSTANCE = new SilentCompletable();

    /**
     * The private constructor leaves INSTANCE as the only instance, shared by all callers.
     */
    private SilentCompletable() {}

    @Override
    public void subscribeActual(CompletableObserver observer) {
        EmptyDisposable.complete(observer);
    }
}
