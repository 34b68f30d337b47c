package d.a.k.e.a;

import d.a.c_2;
import d.a.d_2;
import d.a.e;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxJava 2's Observable.create (ObservableCreate) under its shrunk name: a throw from
 * the source reaches the observer's onError.
 */
public final class b_2<T> extends d.a.b_2<T> {
    public final d_2 source;

    public b_2(d_2 source) {
        this.source = source;
    }

    @Override
    public Observable<T> rx() {
        return Observable.create(emitter -> source.a(new a_2(emitter)));
    }

    @Override
    public void d(e<? super T> observer) {
        rx().subscribe(observer);
    }

    /** Stand-in for the emitter that Observable.create hands its source. */
    public static final class a_2 implements c_2 {
        public final ObservableEmitter emitter;

        public a_2(ObservableEmitter emitter) {
            this.emitter = emitter;
        }

        /** onNext */
        public void e(Object value) {
            emitter.onNext(value);
        }

        /** onComplete */
        public void b() {
            emitter.onComplete();
        }
    }
}
