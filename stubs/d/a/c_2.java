package d.a;

/**
 * Stand-in for RxJava 2's ObservableEmitter under its shrunk name; its one form is
 * d.a.k.e.a.b_2.a_2.
 */
public interface c_2 {
}
