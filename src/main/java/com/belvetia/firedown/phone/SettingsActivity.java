package com.belvetia.firedown.phone;

import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;

import com.belvetia.firedown.R;

import launchers.ResultLauncher;

import results.ResultLauncherHolder;

import ui.HostActivity;

/**
 * The settings screens (settings graph: SettingsFragment, its dialogs, the passwords screens). Its
 * result launcher hands each result to the callback a screen set before launching.
 */
public class SettingsActivity extends HostActivity {

    public final ResultLauncherHolder resultLauncherHolder = new ResultLauncherHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resultLauncherHolder.launcher = new ResultLauncher(registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (resultLauncherHolder.callback != null)
                        resultLauncherHolder.callback.onActivityResult(result);
                }));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        fragmentContainer = findViewById(R.id.nav_host_fragment);
    }
}
