/*
 * Hosts the bookmark screens in a navigation host. When started with the bookmark edit action, it
 * jumps straight to the edit fragment with the item id and an edit flag. The savedInstanceState
 * check stops a recreated activity from navigating a second time, because the host restores its
 * own back stack.
 */
package com.belvetia.firedown.phone;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;

import ui.HostActivity;

import utils.NavigationUtils;

public class BookmarkActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        fragmentContainer = findViewById(R.id.nav_host_fragment);
        Intent intent = getIntent();
        if (savedInstanceState == null && "com.mom.firedown.bookmark.edit".equals(intent.getAction())) {
            Bundle args = new Bundle();
            // A missing id extra yields 0.
            args.putInt("com.mom.firedown.item.id", intent.getIntExtra("com.mom.firedown.item.id", 0));
            args.putBoolean("com.mom.firedown.edit", true);
            NavHostFragment host = fragmentContainer.getFragment();
            NavigationUtils.navigate(host.getNavController(), R.id.web_edit_fragment, args);
        }
    }
}
