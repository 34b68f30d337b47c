/*
 * An AutoCompleteTextView that also owns a modal ListPopupWindow anchored to itself. That popup
 * replaces the built-in dropdown when the field is not editable and touch exploration is on. The
 * popup gets the field's adapter in the constructor and on every setAdapter call. Inside a
 * TextInputLayout, the field reports the layout's hint. Under an AT_MOST width spec, it widens
 * itself to fit its widest item, the popup background padding and the layout's end icon.
 */
package app.ui.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import app.ui.theme.ThemeOverlayUtils;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.textfield.TextInputLayout;
import com.taldalix.camera2wizardenabler.R;

import java.util.Locale;

public class DropdownTextView extends AppCompatAutoCompleteTextView {
  public final AccessibilityManager accessibilityManager;
  public final ListPopupWindow popup;
  /**
   * Scratch rectangle reused on each measure pass to read the popup background padding without
   * allocating.
   */
  public final Rect tempPadding = new Rect();

  public DropdownTextView(Context context, AttributeSet attrs) {
    // The context is wrapped with any materialThemeOverlay before the superclass sees it, so the
    // overlay's theme values take part in resolving the view's style.
    super(ThemeOverlayUtils.wrap(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
    Context context3 = getContext();
    TypedArray obtainStyledAttributes = ThemeEnforcement.obtainStyledAttributes(context3, attrs, R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
    // When the style sets the input type to none, the key listener is removed so the text can be picked
    // from the list but not typed.
    if (obtainStyledAttributes.hasValue(R.styleable.MaterialAutoCompleteTextView_android_inputType) && obtainStyledAttributes.getInt(R.styleable.MaterialAutoCompleteTextView_android_inputType, InputType.TYPE_NULL) == InputType.TYPE_NULL) {
      setKeyListener(null);
    }
    // getSystemService may return null, which is why showDropDown checks this field before using
    // it.
    this.accessibilityManager = (AccessibilityManager)context3.getSystemService("accessibility");
    this.popup = new ListPopupWindow(context3, null, R.attr.listPopupWindowStyle, 0);
    this.popup.setModal(true);
    this.popup.setAnchorView(this);
    // INPUT_METHOD_NOT_NEEDED keeps the soft keyboard from showing over the popup list.
    this.popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    // The adapter set so far is handed to the popup here and again in setAdapter, keeping both
    // lists on the same data.
    this.popup.setAdapter(getAdapter());
    this.popup.setOnItemClickListener(new DropdownItemClickListener(this));
    obtainStyledAttributes.recycle();
  }

  // Puts the chosen popup item into the text field without filtering again.
  public static void applySelection(DropdownTextView view, Object selectedItem) {
    view.setText(view.convertSelectionToString(selectedItem), false);
  }

  @Override
  public CharSequence getHint() {
    // The enclosing TextInputLayout's hint is reported while that layout has hints enabled;
    // otherwise the field's own hint is used.
    TextInputLayout til = findTextInputLayout();
    if (til != null && til.isHintEnabled()) {
      return til.getHint();
    }
    return super.getHint();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    TextInputLayout til = findTextInputLayout();
    // super.getHint is called because the overridden getHint would return the layout's hint. The
    // empty hint is set only on Meizu devices, and only when the field has no hint of its own.
    if (til != null && til.isHintEnabled() && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
      setHint("");
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // AT_MOST is the only case where the field may grow to fit its
    // items.
    if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
      int maxDropDownWidth = this.getMeasuredWidth();
      int widthToUse = 0;
      ListAdapter adapter = this.getAdapter();
      TextInputLayout textInputLayout = findTextInputLayout();
      if (adapter != null && textInputLayout != null) {
        int i = 0;
        // With UNSPECIFIED, each item is measured at its natural width.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        // Measures a window of at most 15 items starting at the popup's selection, shifted back
        // when it would run past the end. With 40 items and item 30 selected, items 25 to 39 are
        // measured; with the popup hidden, or a selection of -1, start is 0.
        int start = Math.max(0, (popup.isShowing() ? popup.getSelectedItemPosition() : -1));
        int end = Math.min(adapter.getCount(), start + 15);
        int adjustedStart = Math.max(0, end - 15);
        View view = null;
        int width = 0;
        for (int count = adjustedStart; count < end; ++count) {
          int viewType = adapter.getItemViewType(count);
          // A recycled view is passed back to getView only while the view type stays the same. A
          // new type resets it to null so the adapter creates a matching view.
          if (viewType != i) {
            i = viewType;
            view = null;
          }
          view = adapter.getView(count, view, textInputLayout);
          // Item views without layout params get WRAP_CONTENT ones so they can be measured at
          // their natural size.
          if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          }
          view.measure(measuredWidth, measuredHeight);
          width = Math.max(width, view.getMeasuredWidth());
        }
        final Drawable popDrawable = popup.getBackground();
        if (popDrawable != null) {
          popDrawable.getPadding(tempPadding);
          width += tempPadding.left + tempPadding.right;
        }
        // The total is the widest item plus the popup padding plus the measured width of the
        // layout's end icon view.
        widthToUse = width + textInputLayout.findViewById(R.id.text_input_end_icon).getMeasuredWidth();
      }
      // The result is never narrower than the normal measured width and never wider than the spec
      // size. For example, a measured width of 300, items needing 420 and a limit of 400 give 400.
      // The height is kept as measured.
      this.setMeasuredDimension(Math.min(Math.max(maxDropDownWidth, widthToUse), View.MeasureSpec.getSize(widthMeasureSpec)), this.getMeasuredHeight());
    }
  }

  /**
   * Walks up the parent chain and returns the first TextInputLayout, or null when no ancestor is
   * one; the XOR with true negates the instanceof test.
   */
  public final TextInputLayout findTextInputLayout() {
    ViewParent viewParent;
    for (viewParent = this.getParent(); viewParent != null && (viewParent instanceof TextInputLayout ^ true); viewParent = viewParent.getParent()) {
      ;
    }
    if (viewParent instanceof TextInputLayout) return (TextInputLayout)viewParent;
    return null;
  }

  @Override
  public <T extends ListAdapter & Filterable> void setAdapter(T t) {
    super.setAdapter(t);
    popup.setAdapter(getAdapter());
  }

  @Override
  public void showDropDown() {
    // With input type none and touch exploration enabled, the modal popup is shown instead of the
    // superclass dropdown. In every other case the normal filtered dropdown is used.
    if (getInputType() == InputType.TYPE_NULL && accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
      popup.show();
      return;
    }
    super.showDropDown();
  }
}
