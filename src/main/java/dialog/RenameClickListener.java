package dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belvetia.firedown.ui.dialogs.RenameFileDialog;

/** The rename dialog's buttons: 0 renames the file, unless the name is empty or unchanged; 1 keeps it. */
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
        if (id == 0 && !TextUtils.isEmpty(name) && !name.equals(fragment.fileName))
            fragment.viewModel.rename(fragment.fileEntity, name);
    }
}
