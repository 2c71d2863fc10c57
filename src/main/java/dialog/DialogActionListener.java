package dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Dialog buttons and rows: 0 closes the certificate dialog, 1 stores the picked downloads location
 * in the preferences it holds, 2 closes the downloads-location dialog.
 */
public class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object owner;

    public final int id;

    public DialogActionListener(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 1)
            ((SharedPreferences) owner).edit()
                    .putInt("com.belvetia.firedown.preferences.downloads.location", which).apply();
    }
}
