package com.belvetia.firedown.phone;

import ui.HostActivity;

/** PLACEHOLDER for issue4's settings host, so that the tabs holder's settings item compiles. */
public class SettingsActivity extends HostActivity {
}
