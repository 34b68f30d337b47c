package b.i.c;

/**
 * Stand-in for androidx core's ContextCompat under its shrunk name: its static lock object.
 */
public final class a_2 {
    public static final Object a = new Object();
}
