package ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** The tabs holder's two pages: 0 the open tabs, 1 the private ones. */
public class TabsPagerAdapter extends FragmentStateAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, boolean fromBackStack) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putBoolean("com.mom.firedown.item.private", position != 0);
        TabsPageFragment page = new TabsPageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
