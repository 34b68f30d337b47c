package d.a;

/**
 * Stand-in for RxJava 2's ObservableOnSubscribe under its shrunk name.
 */
public interface d_2 {
    /** subscribe */
    void a(c_2 emitter) throws Exception;
}
