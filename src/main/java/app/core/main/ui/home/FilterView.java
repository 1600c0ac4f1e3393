package app.core.main.ui.home;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Rows of spinners, one per filter property; picking a value in any of them filters the list.
 */
public abstract class FilterView extends LinearLayout implements AdapterView.OnItemSelectedListener {
    public Spinner[] spinners;

    public FilterView(Context context, int spinnerCount) {
        super(context);
        setOrientation(VERTICAL);
        spinners = new Spinner[spinnerCount];
        LinearLayout row = null;
        for (int i = 0; i < spinnerCount; i++) {
            // two spinners a row leave each value room at a phone's width
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            spinners[i] = new Spinner(context);
            spinners[i].setOnItemSelectedListener(this);
            row.addView(spinners[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Slot i of the property lists (e.g. GetSSHServerPropertyList's PROVIDER list in slot 0) fills
     * spinner i; each list starts with "All".
     */
    public void fillSpinners(Pair<Integer, ArrayList<String>>[] properties) {
        for (int i = 0; i < spinners.length; i++) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, properties[i].second);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinners[i].setAdapter(adapter);
        }
    }

    public String selected(int index) {
        return (String) spinners[index].getSelectedItem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        filter();
    }

    public abstract void filter();
}
