/*
 * Single-choice list adapter over text descriptions in which the given positions are greyed out
 * and cannot be selected.
 */
package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class StorageListAdapter extends ArrayAdapter<String> {
    private final ArrayList<Integer> unavailable;

    public StorageListAdapter(Context context, ArrayList<String> descriptions, ArrayList<Integer> unavailable) {
        super(context, android.R.layout.simple_list_item_single_choice, descriptions);
        this.unavailable = unavailable;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // An empty list of unavailable positions lets the list treat every row as enabled without
        // asking about each position.
        return unavailable.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // The Integer list is searched by value, so position 2 is disabled only when 2 is in the
        // list.
        return !unavailable.contains(position);
    }
}
