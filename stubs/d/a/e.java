package d.a;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxJava 2's Observer under its shrunk name; RxJava calls it through its own names.
 */
public interface e<T> extends Observer<T> {
    /** onSubscribe */
    void g(d.a.h.b_2 disposable);

    /** onNext */
    void e(T value);

    /** onError */
    void b(Throwable error);

    /** onComplete */
    void a();

    @Override
    default void onSubscribe(final Disposable disposable) {
        g(disposable::dispose);
    }

    @Override
    default void onNext(T value) {
        e(value);
    }

    @Override
    default void onError(Throwable error) {
        b(error);
    }

    @Override
    default void onComplete() {
        a();
    }
}
