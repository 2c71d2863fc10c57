/*
 * Handles a button press in the rename dialog by reading the trimmed text from the fragment's edit
 * field and passing it to the fragment's view model.
 */
package dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belvetia.firedown.ui.dialogs.RenameFileDialog;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public final RenameFileDialog fragment;

    public final int id;

    public RenameClickListener(RenameFileDialog fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = fragment.editText.getText().toString().trim();
        // Renames only for id 0, a non-blank name and a name that differs from the current one.
        // For example, "  a.txt " trims to "a.txt", which is skipped when fileName is already
        // "a.txt".
        if (id == 0 && !TextUtils.isEmpty(name) && !name.equals(fragment.fileName))
            fragment.viewModel.rename(fragment.fileEntity, name);
    }
}
