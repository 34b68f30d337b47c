package c.b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's InterstitialAd under its shrunk name. There is no ad server here, so
 * every load fails (no fill) on the main thread, in both of the listener's failure forms, as on a
 * phone without network; nothing is ever shown. A load asked for while another is still pending is
 * ignored, and the pending load's failure goes to the listener that is set when it is reported.
 */
public final class k {
    /** The SDK's error code for no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loading;

    public k(Context context) {
    }

    /** setAdUnitId */
    public void c(String adUnitId) {
    }

    /** setAdListener */
    public void b(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: unless a load is pending, reports its failure to the listener set by then. */
    public void a(e request) {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null) {
                listener.h(ERROR_CODE_NO_FILL);
                listener.k(new l(ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    /** show: no ad is ever loaded here, so there is nothing to show. */
    public void e() {
    }
}
