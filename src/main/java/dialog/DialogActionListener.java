package dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Placeholder (issue8b owns it; ids 1 and 2 here): 1 stores the picked download location, 2 is
 * the dialog's OK, which just closes it.
 */
public class DialogActionListener implements DialogInterface.OnClickListener {

    private final Object target;

    private final int id;

    public DialogActionListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 1)
            ((SharedPreferences) target).edit().putInt("com.belvetia.firedown.preferences.downloads.location", which).apply();
    }
}
