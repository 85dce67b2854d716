/*
 * Exercises the project's RxJava 2 operators with TestObserver and TestSubscriber. It covers
 * completables built from an action, resumed after an error, or cut short by another completable.
 * It covers observable adapters, emitting two sources in turn, and flat-mapping to completables
 * with and without delayed errors. It also covers a flowable that repeats its source and a
 * flowable stopped by another.
 */
package unnamed;

import static org.junit.Assert.*;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.observers.TestObserver;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subscribers.TestSubscriber;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ReactiveOperatorsTest {
    /**
     * One shared exception, so assertError can compare by identity.
     */
    static final IOException BOOM = new IOException("boom");

    @Test
    public void completables() {
        final AtomicInteger runs = new AtomicInteger();
        new CallableCompletable(new Action() {
            public void run() { runs.incrementAndGet(); }
        }).test().assertComplete();
        assertEquals(1, runs.get());
        new CallableCompletable(new Action() {
            public void run() throws Exception { throw BOOM; }
        }).test().assertError(BOOM);
        SilentCompletable.INSTANCE.test().assertComplete();

        new CompletableResumeOnError(Completable.error(BOOM), new Function<Throwable, Completable>() {
            public Completable apply(Throwable e) { return e == BOOM ? Completable.complete() : null; }
        }).test().assertComplete();
        final IllegalStateException second = new IllegalStateException();
        new CompletableResumeOnError(Completable.error(BOOM), new Function<Throwable, Completable>() {
            public Completable apply(Throwable e) { return Completable.error(second); }
        }).test().assertError(second);
        new CompletableResumeOnError(Completable.error(BOOM), new Function<Throwable, Completable>() {
            public Completable apply(Throwable e) { throw second; }
        }).test().assertError(CompositeException.class);

        CompletableSubject source = CompletableSubject.create();
        CompletableSubject other = CompletableSubject.create();
        TestObserver<Void> t = new TakeUntilCompletable(source, other).test();
        t.assertNotComplete();
        other.onComplete();
        t.assertComplete();
        // Completing other ends the result and drops the subscription to source.
        assertFalse(source.hasObservers());
        // An error from other ends the result with that error, though source never finishes.
        new TakeUntilCompletable(Completable.never(), Completable.error(BOOM)).test().assertError(BOOM);
        new TakeUntilCompletable(Completable.complete(), Completable.never()).test().assertComplete();
    }

    @Test
    public void observablesAndAdapters() {
        new ObservableAdapter<>(Observable.just(1, 2)).test().assertComplete();
        new ObservableAdapter<>(Observable.<Integer>error(BOOM)).test().assertError(BOOM);
        // Built from a completing Completable, the observable emits nothing and completes.
        new SourceObservable<Integer>(Completable.complete()).test().assertResult();

        // All of the first source's items, then the second's, are expected.
        new AmbObservable<>(Observable.just(1, 2), Observable.just(3)).test().assertResult(1, 2, 3);
        // An error from the first source fails the whole stream.
        new AmbObservable<>(Observable.<Integer>error(BOOM), Observable.just(3)).test().assertFailure(IOException.class);

        final CompletableSubject[] inners = {CompletableSubject.create(), CompletableSubject.create()};
        // Maps each emitted index to one of the two subjects, so the test decides when each inner
        // completable ends.
        Function<Integer, Completable> byIndex = new Function<Integer, Completable>() {
            public Completable apply(Integer i) { return inners[i]; }
        };
        TestObserver<Integer> t = new ObservableFlatMapCompletable<>(Observable.just(0, 1), byIndex, false).test();
        inners[0].onComplete();
        // The stream stays open until every inner completable is done.
        t.assertNotComplete();
        inners[1].onComplete();
        t.assertResult();

        inners[0] = CompletableSubject.create();
        inners[1] = CompletableSubject.create();
        // With true, inner 0's error is held back until inner 1 completes, and only then reported.
        t = new ObservableFlatMapCompletable<>(Observable.just(0, 1), byIndex, true).test();
        inners[0].onError(BOOM);
        t.assertNoErrors();
        inners[1].onComplete();
        t.assertFailure(IOException.class);

        inners[0] = CompletableSubject.create();
        t = new ObservableFlatMapCompletable<>(Observable.just(0, 1), byIndex, false).test();
        inners[0].onError(BOOM);
        // With false, the first inner error ends the stream at once and the other inner is no
        // longer observed.
        t.assertFailure(IOException.class);
        assertFalse(inners[1].hasObservers());
        // Index 5 is outside the two-element array, so the exception thrown by the mapper becomes
        // the stream's error.
        new ObservableFlatMapCompletable<>(Observable.just(5), byIndex, false).test().assertFailure(ArrayIndexOutOfBoundsException.class);
    }

    @Test
    public void flowables() {
        // A count of 2 yields the source's items twice: 1, 2, 1, 2.
        new TakeOperator<>(Flowable.just(1, 2), 2).test().assertResult(1, 2, 1, 2);
        TestSubscriber<Integer> s = new TakeOperator<>(Flowable.just(1, 2), 3).test(3);
        // With 3 requested, three items arrive and the stream waits; requesting more lets the rest
        // of the three passes through.
        s.assertValues(1, 2, 1).assertNotComplete();
        s.requestMore(10);
        s.assertResult(1, 2, 1, 2, 1, 2);
        // A failing source passes its error on, with no repeat.
        new TakeOperator<>(Flowable.<Integer>error(BOOM), 3).test().assertError(BOOM);

        PublishProcessor<Integer> main = PublishProcessor.create();
        PublishProcessor<String> other = PublishProcessor.create();
        s = new TakeUntil<>(main, other).test();
        main.onNext(1);
        other.onNext("stop");
        main.onNext(2);
        // Any item from other stops the stream. The 2 sent afterwards is not delivered, and both
        // sources are left without subscribers.
        s.assertResult(1);
        assertFalse(main.hasSubscribers());
        assertFalse(other.hasSubscribers());
        main = PublishProcessor.create();
        s = new TakeUntil<>(main, Flowable.<String>error(BOOM)).test();
        // An error from other is passed on and the main source is unsubscribed.
        s.assertError(BOOM);
        assertFalse(main.hasSubscribers());
    }
}
