package d.a.j;

import io.reactivex.functions.Consumer;

/**
 * Stand-in for RxJava 2's Consumer under its shrunk name; RxJava calls it through accept.
 */
public interface b_2<T> extends Consumer<T> {
    /** accept */
    void a(T value) throws Exception;

    @Override
    default void accept(T value) throws Exception {
        a(value);
    }
}
