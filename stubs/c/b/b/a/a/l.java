package c.b.b.a.a;

/**
 * Stand-in for the ads SDK's LoadAdError under its shrunk name.
 */
public final class l {
    public final int code;
    public final String message;

    public l(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
