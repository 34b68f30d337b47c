package c.b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's InterstitialAd under its shrunk name. There is no ad server here, so
 * every load fails (no fill) on the main thread, in both of the listener's failure forms, as on a
 * phone without network; nothing is ever shown.
 */
public final class k {
    /** The SDK's error code for no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;

    public k(Context context) {
    }

    /** setAdUnitId */
    public void c(String adUnitId) {
    }

    /** setAdListener */
    public void b(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: reports the failure to the listener set when the load began. */
    public void a(e request) {
        final c_2 loadListener = listener;
        if (loadListener != null) {
            handler.post(() -> {
                loadListener.h(ERROR_CODE_NO_FILL);
                loadListener.k(new l(ERROR_CODE_NO_FILL, "No fill"));
            });
        }
    }

    /** show: no ad is ever loaded here, so there is nothing to show. */
    public void e() {
    }
}
