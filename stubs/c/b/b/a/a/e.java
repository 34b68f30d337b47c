package c.b.b.a.a;

/**
 * Stand-in for the ads SDK's AdRequest under its shrunk name.
 */
public final class e {

    /** Stand-in for AdRequest.Builder. */
    public static final class a_2 {
        /** build */
        public e a() {
            return new e();
        }
    }
}
