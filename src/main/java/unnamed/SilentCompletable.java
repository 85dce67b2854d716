package unnamed;

public final class SilentCompletable extends Completable{
    public static final Completable INSTANCE = new SilentCompletable();

    private SilentCompletable() {}

    @Override
    public void subscribeActual(CompletableObserver observer) {
        EmptyDisposable.complete(observer);
    }
}
