/*
 * Tracks the colour the user taps, both in the adapter and as the checked row of the list.
 */
package gecko;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ColorClickListener implements AdapterView.OnItemClickListener {
    private final ListView listView;
    private final ColorAdapter adapter;

    public ColorClickListener(ListView listView, ColorAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped colour where ColorPromptListener reads it when the dialog is
        // confirmed.
        adapter.selectedColor = adapter.getItem(position);
        // Marks the row checked so the single-choice list shows the selection.
        listView.setItemChecked(position, true);
    }
}
