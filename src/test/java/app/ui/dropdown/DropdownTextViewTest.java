/*
 * Robolectric tests for DropdownTextView placed inside a TextInputLayout on a real activity
 * screen. The field helper builds that hierarchy with a three-item ArrayAdapter, idles the main
 * looper so attachment and layout finish, and keeps context and adapter for the tests. The
 * default-input test checks that the field keeps its key listener, shows the AutoCompleteTextView
 * popup, and that a row click fills the text. The inputType none test turns on touch exploration
 * so the field shows its own popup, whose pick fills the text without reopening suggestions.
 */
package app.ui.dropdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputLayout;
import com.taldalix.camera2wizardenabler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The dropdown field inside a TextInputLayout. */
@RunWith(RobolectricTestRunner.class)
public class DropdownTextViewTest {

    /**
     * Row order must match this array; the picks rely on index 1 being Front and index 2 being
     * External.
     */
    private static final String[] ITEMS = {"Back", "Front", "External"};

    private Context context;
    private ArrayAdapter<String> adapter;

    /** A TextInputLayout holding the field, with the items as its adapter, on an activity's screen. */
    private DropdownTextView field(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Material's TextInputLayout is built on a context carrying the app theme rather than the
        // bare activity.
        context = new ContextThemeWrapper(activity, R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        layout.setHint("Camera");
        DropdownTextView dropdown = new DropdownTextView(context, attrs);
        layout.addView(dropdown, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ITEMS);
        dropdown.setAdapter(adapter);
        activity.setContentView(layout);
        // Idling runs the posted attach and layout work, so the field is ready when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dropdown;
    }

    @Test
    public void showDropDownShowsTheItemsAndPickingOneFillsTheField() {
        DropdownTextView dropdown = field(null);
        // Two getParent calls because TextInputLayout wraps its edit text in an inner frame;
        // getEditText returning this field shows the layout took it as its input.
        assertSame(dropdown, ((TextInputLayout) dropdown.getParent().getParent()).getEditText());
        assertEquals("Camera", dropdown.getHint().toString());
        assertNotNull(dropdown.getKeyListener());

        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dropdown.isPopupShowing());
        // Without touch exploration the field shows the popup of AutoCompleteTextView.
        android.widget.ListPopupWindow shown = ReflectionHelpers.getField(dropdown, "mPopup");
        ListView list = shown.getListView();
        assertSame(adapter, list.getAdapter());
        assertEquals(List.of(ITEMS), rowTexts(list));

        // Clicks row 1, so Front should land in the field and the popup should close.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Front", dropdown.getText().toString());
        assertFalse(dropdown.isPopupShowing());

        // This field takes typing.
        dropdown.setText("");
        type(dropdown, KeyEvent.KEYCODE_B);
        assertEquals("b", dropdown.getText().toString());
    }

    @Test
    public void inputTypeNoneTakesNoTypingAndPicksThroughItsOwnPopup() {
        // With inputType none the field should have no key listener and TYPE_NULL, so the key
        // press below leaves the text empty.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "none").build();
        DropdownTextView dropdown = field(attrs);
        assertNull(dropdown.getKeyListener());
        assertEquals(InputType.TYPE_NULL, dropdown.getInputType());
        type(dropdown, KeyEvent.KEYCODE_B);
        assertEquals("", dropdown.getText().toString());

        // With touch exploration on, the field shows its own popup, whose pick fills the field.
        shadowOf(dropdown.accessibilityManager).setTouchExplorationEnabled(true);
        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dropdown.popup.isShowing());
        ListView list = dropdown.popup.getListView();
        assertSame(adapter, list.getAdapter());
        assertEquals(List.of(ITEMS), rowTexts(list));

        // Picks index 2, External; the field should hold it and the popup should close.
        assertTrue(dropdown.popup.performItemClick(2));
        assertEquals("External", dropdown.getText().toString());
        assertFalse(dropdown.popup.isShowing());
        // The pick puts the text in without filtering, so no suggestion popup opens for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dropdown.isPopupShowing());
    }

    /**
     * One down and one up event, making a single key press.
     */
    private static void type(TextView field, int keyCode) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Lays the popup's list out and reads the text of each row it shows. */
    private static List<String> rowTexts(ListView list) {
        // Measures 1080 wide and at most 1920 tall, then lays out at the measured height, so the
        // list creates a child per row; three short rows all fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row of simple_list_item_1 is a single TextView, hence the cast.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
