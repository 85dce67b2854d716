/*
 * Subscribes to the source Flowable over and over, one pass after another, forwarding every item
 * and error, and completes downstream only when the last pass ends. subscribeActual gives the
 * downstream a SubscriptionArbiter, which carries its request amount across the successive
 * upstream subscriptions. TakeSubscriber counts the items of each pass, reports them to the
 * arbiter, and resubscribes from onComplete through drain.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicInteger;

public final class TakeOperator<T> extends UpstreamOperator<T, T> {
    /**
     * Total number of passes; Long.MAX_VALUE means repeating without end.
     */
    final long limit;

    public TakeOperator(Flowable<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // false keeps a completed upstream subscription from being cancelled when the next one
        // replaces it.
        SubscriptionArbiter arbiter = new SubscriptionArbiter(false);
        subscriber.onSubscribe(arbiter);
        // The first pass starts right here, so remaining counts the passes still to come: a limit
        // of 3 stores 2.
        TakeSubscriber<T> takeSubscriber = new TakeSubscriber<T>(subscriber, this.limit != Long.MAX_VALUE ? this.limit - 1 : Long.MAX_VALUE, arbiter, this.source);
        takeSubscriber.drain();
    }

    static final class TakeSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T> {
        private static final long serialVersionUID = -7098360935104053232L;
        long emitted;
        final SubscriptionArbiter arbiter;
        final Subscriber<? super T> downstream;
        long remaining;
        final Publisher<? extends T> source;

        TakeSubscriber(Subscriber<? super T> downstream, long limit, SubscriptionArbiter sa, Publisher<? extends T> source) {
            this.downstream = downstream;
            this.arbiter = sa;
            this.source = source;
            this.remaining = limit;
        }

        public void onSubscribe(Subscription subscription) {
            this.arbiter.setSubscription(subscription);
        }

        /**
         * emitted lets drain tell the arbiter how much of the downstream request this pass used.
         */
        public void onNext(T t) {
            this.emitted++;
            this.downstream.onNext(t);
        }

        /**
         * An error ends the whole sequence; no further pass is started.
         */
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        /**
         * Example with remaining 2: the first completion leaves 1 and resubscribes, the second
         * leaves 0 and resubscribes, and the third sees 0 and completes downstream, three passes
         * in all. Long.MAX_VALUE is never decremented.
         */
        public void onComplete() {
            long r = this.remaining;
            if (r != Long.MAX_VALUE) {
                this.remaining = r - 1;
            }
            if (r != 0) {
                drain();
            } else {
                this.downstream.onComplete();
            }
        }

        // Subscribes to the source again; only one pass runs at a time, later requests are folded in.
        void drain() {
            // Only the caller that moves the counter from 0 runs the loop. A completion that
            // arrives synchronously inside source.subscribe only bumps the counter, and the loop
            // then resubscribes instead of recursing, so the stack does not grow with each pass.
            if (getAndIncrement() == 0) {
                int missed = 1;
                while (true) {
                    if (this.arbiter.isCancelled()) {
                        return;
                    }
                    long e = this.emitted;
                    if (e != 0) {
                        this.emitted = 0;
                        // Deducts this pass's items from the outstanding request, so the next
                        // subscription receives only what is left.
                        this.arbiter.produced(e);
                    }
                    this.source.subscribe(this);
                    // A non-zero result means another drain was requested during this pass, so the
                    // loop runs again.
                    int w = addAndGet(-missed);
                    if (w == 0) {
                        return;
                    }
                    missed = w;
                }
            }
        }
    }
}
