package app.ui.dropdown;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the item picked in the popup into the field and closes the popup.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
  public final DropdownTextView view;

  public DropdownItemClickListener(DropdownTextView view) {
    this.view = view;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    // The field is filled from the adapter item at the clicked position before the popup closes.
    DropdownTextView.applySelection(view, parent.getItemAtPosition(position));
    view.popup.dismiss();
  }
}
