package d.a.k.b;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Stand-in for RxJava 2's internal Functions under its shrunk name: the defaults of the
 * four-argument subscribe.
 */
public final class a_2 {
    /** The empty action. */
    public static final Action b = Functions.EMPTY_ACTION;
    /** The empty consumer. */
    public static final Consumer<Object> c_4 = Functions.emptyConsumer();
    /** The consumer that reports a missing error handler. */
    public static final Consumer<Throwable> d = Functions.ON_ERROR_MISSING;
}
