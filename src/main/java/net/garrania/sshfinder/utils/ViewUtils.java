package net.garrania.sshfinder.utils;

import android.widget.Spinner;

public class ViewUtils {

    /**
     * Selects the item at position; a position the spinner doesn't hold (e.g. -1 from indexOf)
     * keeps the current selection.
     */
    public static void selectSpinnerItem(boolean animate, Spinner spinner, int position) {
        if (position >= 0 && position < spinner.getCount()) {
            spinner.setSelection(position, animate);
        }
    }
}
