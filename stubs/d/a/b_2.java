package d.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Stand-in for RxJava 2's Observable under its shrunk name; each step hands on to RxJava 2.
 */
public abstract class b_2<T> {

    /** subscribeActual */
    public abstract void d(e<? super T> observer);

    /** This observable as RxJava's own. */
    public Observable<T> rx() {
        return new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                d(new e<T>() {
                    @Override
                    public void g(final d.a.h.b_2 disposable) {
                        observer.onSubscribe(Disposables.fromAction(disposable::d));
                    }

                    @Override
                    public void e(T value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void b(Throwable error) {
                        observer.onError(error);
                    }

                    @Override
                    public void a() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    private static <T> b_2<T> of(final Observable<T> observable) {
        return new b_2<T>() {
            @Override
            public void d(e<? super T> observer) {
                observable.subscribe(observer);
            }

            @Override
            public Observable<T> rx() {
                return observable;
            }
        };
    }

    /** subscribeOn */
    public final b_2<T> e(Scheduler scheduler) {
        return of(rx().subscribeOn(scheduler));
    }

    /** observeOn */
    public final b_2<T> a(Scheduler scheduler) {
        return of(rx().observeOn(scheduler));
    }

    /** subscribe */
    public final void c(e<? super T> observer) {
        rx().subscribe(observer);
    }

    /** subscribe(onNext, onError, onComplete, onSubscribe) */
    public final void b(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        rx().subscribe(onNext, onError, onComplete, onSubscribe);
    }
}
