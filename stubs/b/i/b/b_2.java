package b.i.b;

/**
 * Stand-in for the static request code that androidx core's permission helper reads, under its
 * shrunk name.
 */
public final class b_2 {
    public static int b = 1;
}
