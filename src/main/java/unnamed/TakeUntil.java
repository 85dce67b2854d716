/*
 * Mirrors the main Flowable until the other publisher emits any item, completes or fails, then
 * ends the output and cancels the main source. A termination of the main source likewise cancels
 * the other subscription. Signals from the two sources can come from different threads, so every
 * downstream call goes through HalfSerializer. The operator object's AtomicInteger acts as the
 * work counter and AtomicThrowable holds the first error, which keeps onNext from overlapping a
 * terminal event and ensures exactly one terminal event.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.HalfSerializer;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntil<T, U> extends UpstreamOperator<T, T> {
    final Publisher<? extends U> other;

    public TakeUntil(Flowable<T> source, Publisher<? extends U> other) {
        super(source);
        this.other = other;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        TakeUntilMainSubscriber<T> mainSubscriber = new TakeUntilMainSubscriber<>(subscriber);
        // The downstream gets its Subscription before either source starts, so it can request or
        // cancel at once; requests made now are held in requested.
        subscriber.onSubscribe(mainSubscriber);
        // The other source is subscribed first: if it signals synchronously, upstream is already
        // CANCELLED, and the main Subscription is cancelled the moment it arrives, before any
        // item.
        other.subscribe(mainSubscriber.otherSubscriber);
        source.subscribe(mainSubscriber);
    }

    /**
     * The AtomicInteger value is the HalfSerializer work counter shared by the main and other
     * signal paths.
     */
    static final class TakeUntilMainSubscriber<T> extends AtomicInteger implements Subscription, FlowableSubscriber<T> {

        private static final long serialVersionUID = -4945480365982832967L;
        final Subscriber<? super T> downstream;
        final AtomicLong requested;
        final AtomicReference<Subscription> upstream;
        final OtherSubscriber otherSubscriber;
        final AtomicThrowable errors;

        TakeUntilMainSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.upstream = new AtomicReference<>();
            this.otherSubscriber = new OtherSubscriber();
            this.errors = new AtomicThrowable();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Stores the main Subscription once and immediately requests whatever amount the
            // downstream accumulated before it arrived.
            SubscriptionHelper.deferredSetOnce(this.upstream, this.requested, s);
        }
        @Override
        public void onNext(T t) {
            // Emits only when no terminal signal is in progress; a terminal event that races in is
            // delivered right after this item.
            HalfSerializer.onNext(downstream, t, this, errors);
        }

        @Override
        public void onError(Throwable t) {
            SubscriptionHelper.cancel(otherSubscriber);
            HalfSerializer.onError(downstream, t, this, errors);
        }

        @Override
        public void onComplete() {
            SubscriptionHelper.cancel(otherSubscriber);
            HalfSerializer.onComplete(downstream, this, errors);
        }

        @Override
        public void request(long n) {
            // Adds n to requested while upstream is still absent, otherwise forwards it directly.
            SubscriptionHelper.deferredRequest(upstream, requested, n);
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(upstream);
            SubscriptionHelper.cancel(otherSubscriber);
        }

        final class OtherSubscriber extends AtomicReference<Subscription> implements FlowableSubscriber<Object> {

            private static final long serialVersionUID = -3592821756711087922L;

            @Override
            public void onSubscribe(Subscription s) {
                // Requests unbounded, since the first item from the other source is already the
                // stop signal.
                SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object t) {
                // Stop the other subscription immediately as its value
                // signals the other source terminated. Calling complete
                // will propagate the termination event and cancel the
                // main source.
                SubscriptionHelper.cancel(this);
                onComplete();
            }

            @Override
            public void onError(Throwable t) {
                // An error from the other source cancels the main source and becomes the output's
                // error, unless the main source already terminated.
                SubscriptionHelper.cancel(upstream);
                HalfSerializer.onError(downstream, t, TakeUntilMainSubscriber.this, errors);
            }

            @Override
            public void onComplete() {
                // Completion without any item also ends the output, so an empty other publisher
                // stops the main source as well.
                SubscriptionHelper.cancel(upstream);
                HalfSerializer.onComplete(downstream, TakeUntilMainSubscriber.this, errors);
            }
        }
    }
}
