/*
 * Single-choice list of nine fixed colours. Each row shows the colour's hex code on that colour,
 * and ColorClickListener stores the picked colour in selectedColor.
 */
package gecko;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class ColorAdapter extends ArrayAdapter<Integer> {
    private static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY};

    /**
     * Holds the chosen colour. It stays 0 until a row is tapped, which formats as "#000000".
     */
    public int selectedColor;

    public ColorAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice);
        for (int color : PALETTE)
            add(color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        int color = getItem(position);
        // Masks off alpha before formatting: Color.RED (0xffff0000) becomes "#ff0000".
        row.setText(String.format("#%06x", color & 0xffffff));
        row.setBackgroundColor(color);
        // Light backgrounds get black text and dark ones white. White has luminance 1 and gets
        // black text; red has luminance about 0.21 and gets white text.
        row.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        return row;
    }
}
