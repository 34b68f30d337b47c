package c.b.b.a.a;

/**
 * Stand-in for the ads SDK's AdListener under its shrunk name; every callback is empty by default.
 */
public abstract class c_2 {
    /** onAdClosed */
    public void d() {
    }

    /** onAdFailedToLoad(int) */
    public void h(int errorCode) {
    }

    /** onAdLoaded */
    public void z() {
    }

    /** onAdFailedToLoad(LoadAdError) */
    public void k(l error) {
    }
}
