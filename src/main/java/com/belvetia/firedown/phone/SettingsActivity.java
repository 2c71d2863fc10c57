/*
 * Hosts the settings screens and owns one activity-result launcher that fragments reach through
 * resultLauncherHolder. Each result goes to whatever callback is set in the holder when it
 * arrives. The action bar title follows the current navigation destination.
 */
package com.belvetia.firedown.phone;

import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;

import launchers.ResultLauncher;

import results.ResultLauncherHolder;

import ui.HostActivity;

public class SettingsActivity extends HostActivity {
    public final ResultLauncherHolder resultLauncherHolder = new ResultLauncherHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, because result callers must be registered before the
        // activity reaches STARTED. This also re-registers the launcher for recreated activities.
        resultLauncherHolder.launcher = new ResultLauncher(registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // A result that arrives with no callback set is dropped.
                    if (resultLauncherHolder.callback != null)
                        resultLauncherHolder.callback.onActivityResult(result);
                }));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        fragmentContainer = findViewById(R.id.nav_host_fragment);
        // The login screen has no label: it shows its site's address itself.
        ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController()
                .addOnDestinationChangedListener((controller, destination, arguments) -> {
                    if (destination.getLabel() != null)
                        getSupportActionBar().setTitle(destination.getLabel());
                });
    }
}
