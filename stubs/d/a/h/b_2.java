package d.a.h;

/**
 * Stand-in for RxJava 2's Disposable under its shrunk name.
 */
public interface b_2 {
    /** dispose */
    void d();
}
