/*
 * Backs a popup list menu whose rows come from three parallel arrays: ids loaded once from a
 * typed-array resource, and titles and icons supplied later through setRows. The row count is the
 * shorter of ids and titles. getItemId swaps the desktop row for the mobile row while the current
 * tab is in desktop mode, and getView mirrors that swap in the row label.
 */
package menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.firedown.R;

import gecko.GeckoTab;

import providers.TabManagerProvider;

public class MenuAdapter extends BaseAdapter {
    public final Context context;
    public final int[] ids;
    public CharSequence[] titles = new CharSequence[0];
    public int[] icons = new int[0];

    /**
     * The third argument is ignored; titles and icons start empty, so getCount returns 0 until
     * setRows is called.
     */
    public MenuAdapter(Context context, int idsRes, int unused) {
        this.context = context;
        ids = resourceIds(context, idsRes);
    }

    /**
     * Resolves each entry of the typed array to a resource id, using 0 where an entry has none,
     * and recycles the TypedArray once read.
     */
    public static int[] resourceIds(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] out = new int[array.length()];
        for (int i = 0; i < out.length; i++)
            out[i] = array.getResourceId(i, 0);
        array.recycle();
        return out;
    }

    public void setRows(CharSequence[] titles, int[] icons) {
        this.titles = titles;
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The minimum keeps getItem, getItemId and getView inside both arrays; for example 8 ids
        // and 6 titles give 6 rows.
        return Math.min(ids.length, titles.length);
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        GeckoTab tab = TabManagerProvider.INSTANCE.getCurrentTab();
        // In desktop mode the page menu offers the mobile site in the desktop row's place.
        return ids[position] == R.id.popup_desktop && tab != null && tab.info.desktopMode ? R.id.popup_mobile : ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        // The label follows getItemId rather than the raw id, so a swapped row shows the mobile
        // text instead of its resource title.
        row.setText(getItemId(position) == R.id.popup_mobile ? context.getText(R.string.menu_mobile) : titles[position]);
        // The icons array may be shorter than the rows; missing positions get 0, which leaves the
        // row with no start drawable.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(position < icons.length ? icons[position] : 0, 0, 0, 0);
        row.setCompoundDrawablePadding(row.getPaddingStart());
        return row;
    }
}
