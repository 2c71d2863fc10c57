package strategy;

import androidx.annotation.NonNull;

import com.belvetia.firedown.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Tab strip labels: 3 the tabs holder's pages, regular then private. */
public class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    private final int id;

    public TabConfigStrategy(int id) {
        this.id = id;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (id == 3)
            tab.setText(position == 0 ? R.string.tabs_regular : R.string.tabs_private);
    }
}
