package com.belvetia.firedown.phone;

import android.os.Bundle;

import com.belvetia.firedown.R;

import ui.HostActivity;

/**
 * The archived tabs. A restored tab comes back as RESULT_OK with an ACTION_VIEW intent holding its
 * TabModel under "com.mom.firedown.item.id".
 */
public class TabArchiveActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_archive);
        fragmentContainer = findViewById(R.id.nav_host_fragment);
    }
}
