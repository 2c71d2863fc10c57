/*
 * Runnable that copies an EditPreference's value into its summary; the value is read when the task
 * runs, not when it is created.
 */
package L4;

import com.belvetia.firedown.settings.ui.EditPreference;

public class RefreshTask implements Runnable {
    private final EditPreference preference;

    private final int id;

    public RefreshTask(EditPreference preference, int id) {
        this.preference = preference;
        this.id = id;
    }

    @Override
    public void run() {
        preference.setSummary(preference.value);
    }
}
