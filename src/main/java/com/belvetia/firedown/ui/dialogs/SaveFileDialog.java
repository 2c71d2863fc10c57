/*
 * Shows a dialog that asks for a file name for a download item passed in the fragment arguments.
 * onCreate copies the parcelled FileItem and keeps its name. onCreateDialog, which needs that
 * name, inflates the layout, fills the input with it and wires both buttons. onResume sizes the
 * window, and onDestroyView drops the input reference.
 */
package com.belvetia.firedown.ui.dialogs;

import alert.AlertDialogBuilder;

import dialog.BaseDialogFragment;
import dialog.DialogClickListener;
import dialog.FileNameInputFilter;

import model.FileItem;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;

public class SaveFileDialog extends BaseDialogFragment {

    public EditText fileNameInput;

    public FileItem fileItem;

    public String fileName;

    /**
     * Applied to the input in onCreateDialog, so each typed or set character passes through this
     * filter.
     */
    public final FileNameInputFilter fileNameFilter = new FileNameInputFilter(1);

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = this.mDialog;
        if (dialog != null && dialog.getWindow() != null) {
            Resources resources = getResources();
            // Use 90% of the screen width, capped at the dialog's maximum width
            int maxWidth = (int) (resources.getDisplayMetrics().widthPixels * 0.90);
            int maxWidthDialogSize = resources.getDimensionPixelOffset(2131165848);
            // Example: on a 1080 px wide screen, 90% gives 972; if the dimension is 600 px, the
            // width is 600. The height follows the content.
            dialog.getWindow().setLayout(Math.min(maxWidth, maxWidthDialogSize), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog onCreateDialog() {
        LayoutInflater inflater = this.mLayoutInflater;
        // The inflater is fetched once and cached in the field for later calls.
        if (inflater == null) {
            inflater = onGetLayoutInflater(null);
            this.mLayoutInflater = inflater;
        }
        final View view = inflater.inflate(2131624037, null);
        fileNameInput = view.findViewById(2131427583);
        fileNameInput.setFilters(new InputFilter[]{fileNameFilter});
        fileNameInput.requestFocus();
        // fileName must already be set by onCreate; a null name would make the length call on the
        // next line throw.
        fileNameInput.setText(fileName);
        // Places the cursor after the last character instead of at the start.
        fileNameInput.setSelection(fileName.length());
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext())
                .setTitle(getString(2132017716))
                .setView(view);
        // Both buttons use the same listener class, built with this fragment and 0 for the
        // positive button or 1 for the negative one.
        builder.setPositiveButton(getString(2132017276), new DialogClickListener(this, 0));
        builder.setNegativeButton(getString(2132017212), new DialogClickListener(this, 1));
        return builder.create();
    }


    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        FileItem fileItem = null;
        Bundle args = this.mArguments;
        if (args != null) {
            fileItem = args.getParcelable("com.mom.firedown.item.id");
        }
        if (fileItem != null) {
            // Work on a copy so the passed item stays untouched
            FileItem copy = new FileItem(0);
            copy.id = fileItem.id;
            copy.type = fileItem.type;
            copy.fileName = fileItem.fileName;
            copy.fileSize = fileItem.fileSize;
            copy.downloaded = fileItem.downloaded;
            copy.fileUri = fileItem.fileUri;
            copy.accumulate = fileItem.accumulate;
            copy.accumulateDownload = fileItem.accumulateDownload;
            copy.downloadTime = fileItem.downloadTime;
            // headers gets its own list, so changes to the copy's list don't reach the original;
            // this throws if the original has no list.
            copy.headers = new ArrayList<>(fileItem.headers);
            copy.referer = fileItem.referer;
            copy.mime = fileItem.mime;
            copy.checksum = fileItem.checksum;
            copy.date = fileItem.date;
            copy.fileHash = fileItem.fileHash;
            copy.visibility = fileItem.visibility;
            copy.downloadStatus = fileItem.downloadStatus;
            copy.error = fileItem.error;
            copy.hidden = fileItem.hidden;
            copy.info = fileItem.info;
            copy.extras = fileItem.extras;
            this.fileItem = copy;
        } else {
            // Missing arguments or a missing item stop creation here, before any dialog is built.
            throw new IllegalStateException("Bundle can not be Null " + this.getClass().getSimpleName());
        }
        fileName = this.fileItem.fileName;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view's field; onCreateDialog assigns it again when a new dialog
        // is built.
        fileNameInput = null;
    }

}
