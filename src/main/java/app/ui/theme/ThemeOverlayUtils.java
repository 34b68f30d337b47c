/*
 * Returns a context carrying the theme overlay named by materialThemeOverlay in the view's
 * attributes or default style. The given context comes back unchanged when no overlay is set, or
 * when it already wraps that exact overlay theme. A theme set on the view itself through
 * android:theme or the app theme attribute is reapplied over the overlay with force, so its values
 * take precedence.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.taldalix.camera2wizardenabler.R;

public class ThemeOverlayUtils {
	public static final int[] themeAttrs = {
		android.R.attr.theme, R.attr.theme
	};
	public static final int[] overlayAttrs = {
		R.attr.materialThemeOverlay
	};

	public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
		int themeOverlayId = overlayAttributes.getResourceId(0, 0);
		overlayAttributes.recycle();
		boolean hasOverlay = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
		if (themeOverlayId != 0 && !hasOverlay) {
			ContextThemeWrapper overlayContext = new ContextThemeWrapper(context, themeOverlayId);
			TypedArray t = context.obtainStyledAttributes(attrs, themeAttrs);
			int themeResId = t.getResourceId(0, 0);
			int appCompatThemeResId = t.getResourceId(1, 0);
			t.recycle();
			// android:theme wins over the app theme attribute; a view with both set uses the
			// android:theme resource.
			int finalThemeResId = themeResId == 0 ? appCompatThemeResId : themeResId;
			if (finalThemeResId != 0) {
				overlayContext.getTheme().applyStyle(finalThemeResId, true);
			}
			return overlayContext;
		} else {
			return context;
		}
	}
}
