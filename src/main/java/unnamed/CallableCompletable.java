/*
 * Hands the observer a fresh Disposable before the action runs, and checks it after the action
 * returns. A result is delivered only if the observer did not dispose during the run, and a
 * disposal during the run suppresses completion.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs the given action, then completes, or signals onError with what the action threw.
 */
public final class CallableCompletable extends Completable {

    final Action callable;

    public CallableCompletable(Action callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver s) {
        Disposable d = Disposables.empty();
        s.onSubscribe(d);
        try {
            callable.run();
        } catch (Throwable e) {
            // Rethrows errors the JVM treats as fatal, such as VirtualMachineError, instead of
            // delivering them as onError.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                s.onError(e);
            } else {
                // Once disposed, the observer must not receive signals, so the error goes to the
                // global RxJava error handler instead of being dropped.
                RxJavaPlugins.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            s.onComplete();
        }
    }
}
