/*
 * Rename dialog for a download: it copies the DownloadEntity from its argument bundle, lists the
 * files in its directory and shows an edit field prefilled with the current name. As the user
 * types, onTextChanged compares the text with those names, disabling the positive button and
 * showing a warning view on a collision. The views are created in U0 and released in v0, which
 * also detaches the text watcher.
 */
package com.belvetia.firedown.ui.dialogs;

import java.util.Objects;

import keyboard.KeyboardWindowFocusListener;

import O5.b_2;

import dialog.BaseDialogFragment;
import dialog.FileNameInputFilter;
import dialog.RenameClickListener;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.belvetia.firedown.R;
import com.belvetia.firedown.ui.FocusEditText;

import java.io.File;

import androidx.lifecycle.viewmodel.CreationExtras;

import task.ViewRunnable;

import entity.DownloadEntity;

import viewmodel.DownloadsViewModel;

public class RenameFileDialog extends BaseDialogFragment implements TextWatcher {

    public DownloadEntity fileEntity;

    public FocusEditText editText;

    public String fileName;

    public DownloadsViewModel viewModel;

    /**
     * Snapshot taken once in s0; files created or deleted later are not reflected.
     */
    public File[] siblingFiles;

    public View warningView;

    /**
     * Final and created in the constructor, so the same filter instance serves every U0 call.
     */
    public final FileNameInputFilter inputFilter;

    public RenameFileDialog(){
        inputFilter = new FileNameInputFilter(0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean duplicate = false;
        if(siblingFiles != null) {
            for (File file : siblingFiles) {
                String name = file.getName();
                // A duplicate needs a known original name, text differing from it and equal to a
                // sibling's name. The original file is itself a sibling, so typing "a.mp4" back
                // for "a.mp4" is allowed, while "b.mp4" is flagged when that file exists.
                if (!TextUtils.isEmpty(fileName) && !TextUtils.equals(fileName, s) && TextUtils.equals(name, s)) {
                    duplicate = true;
                    break;
                }
            }
        }
        // setText in U0 calls this method while the dialog is still being built, and the null
        // check covers a z0 not yet set then.
        androidx.appcompat.app.AlertDialog renameDialog = (androidx.appcompat.app.AlertDialog) this.z0;
        if(renameDialog != null) {
            renameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(!duplicate);
        }
        // warningView is assigned in U0 before the watcher is added, and v0 removes the watcher
        // before clearing it, so it is non-null whenever this runs.
        warningView.setVisibility(duplicate? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        Bundle bundle = this.m;
        fileEntity = bundle != null ? bundle.getParcelable("com.mom.firedown.item.id") : null;
        // Without an entity the dialog dismisses itself and returns early, leaving siblingFiles,
        // fileName and viewModel null.
        if(fileEntity == null) {
            dismiss();
            return;
        }
        // Replaced by a new DownloadEntity built from the one read from the bundle.
        fileEntity = new DownloadEntity(fileEntity);
        File parcelFile = new File(fileEntity.filePath);
        File dir = parcelFile.getParentFile();
        // listFiles can still return null on an I/O error, which onTextChanged tolerates.
        if(dir != null && dir.exists() && dir.isDirectory())
            siblingFiles = dir.listFiles();
        else
            siblingFiles = null;
        this.fileName = fileEntity.fileName;
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        Objects.requireNonNull(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<DownloadsViewModel> modelClass = DownloadsViewModel.class;
        String className = modelClass.getCanonicalName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
    }

    @Override
    public final void v0() {
        super.v0();
        if(editText != null)
            editText.removeTextChangedListener(this);
        editText = null;
        warningView = null;
    }

    @Override
    public final void A0() {
        U = true;
        Dialog dialog = this.z0;
        if (dialog != null && dialog.getWindow() != null) {
            Window window = this.z0.getWindow();
            Resources r = getResources();
            // Width is 90% of the screen capped by a dimension resource: a 1080 px screen gives
            // 972, and if the dimension resolves to 560 px, 560 is used.
            final int width = (int) (r.getDisplayMetrics().widthPixels * 0.90);
            int maxWidth = r.getDimensionPixelOffset(2131165848);
            window.setLayout(Math.min(width, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog U0() {
        // The inflater is kept in b0 and created only when it is missing.
        LayoutInflater inflater = this.b0;
        String name = null;
        if (inflater == null) {
            inflater = onGetLayoutInflater(null);
            this.b0 = inflater;
        }
        View customLayout = inflater.inflate(2131624036, null);
        editText = customLayout.findViewById(R.id.input);
        warningView = customLayout.findViewById(R.id.warning);
        // The filter is installed before setText, so the prefilled name passes through it too.
        editText.setFilters(new InputFilter[]{inputFilter});
        // Added before setText so the initial text runs through onTextChanged once, setting the
        // button and warning state.
        editText.addTextChangedListener(this);
        editText.setText(fileName);
        // Select the name without its extension.
        if (fileName == null) {
            String[] emptyNames = b_2.a;
            name = "";
        } else {
            b_2.i(fileName);
            int selectionEnd = b_2.f(fileName);
            // An index of -1 selects the whole name; otherwise selection stops there, e.g.
            // "clip.mp4" with index 4 selects "clip".
            name = selectionEnd == -1 ? fileName : fileName.substring(0, selectionEnd);
        }
        // A null fileName gives an empty selection at position 0.
        editText.setSelection(0, name.length());
        FocusEditText focusEditText = editText;
        focusEditText.requestFocus();
        // The keyboard runnable is posted only when the field has both window focus and input
        // focus; without window focus a listener waits for it, and with window focus but no field
        // focus neither happens.
        if (focusEditText.hasWindowFocus()) {
            if (focusEditText.hasFocus()) {
                focusEditText.post(new ViewRunnable(focusEditText, 6));
            }
        } else {
            focusEditText.getViewTreeObserver().addOnWindowFocusChangeListener(new KeyboardWindowFocusListener(focusEditText));
        }
        // Fully qualified because O5.b_2 is imported under the same simple name.
        E3.b_2 builder = new E3.b_2(K0())
                .i(h0(2132017708))
                .j(customLayout);
        builder.h(h0(2132017707), new RenameClickListener(this, 0));
        builder.f(h0(2132017212), new RenameClickListener(this, 1));
        return builder.create();
    }
}
