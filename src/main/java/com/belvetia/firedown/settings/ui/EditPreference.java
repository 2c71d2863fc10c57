/*
 * Preference whose row holds a text input. On each bind the field is filled with the persisted
 * string, falling back to a default string resource, and this preference is handed to an
 * editor-action listener and a text watcher. refreshAsync submits a RefreshTask for this
 * preference to the shared task executor instead of running it on the calling thread.
 */
package com.belvetia.firedown.settings.ui;

import androidx.preference.PreferenceViewHolder;

import J4.EditTextWatcher;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvetia.firedown.R;

import u4.AppHolder;

import L4.RefreshTask;
import L4.EditorActionListener;

public class EditPreference extends Preference {

    public String value;

    public TextInputLayout inputLayout;

    public EditPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditPreference(Context context) {
        this(context, null);
    }

    public void refreshAsync() {
        AppHolder.getInstance().provideTaskExecutor()
                .execute(new RefreshTask(this, 0));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Holds the layout from the latest bind, so it refers to whichever row view is bound now
        // and stays null until the first bind.
        inputLayout = (TextInputLayout) holder.findViewById(R.id.editInputLayout);
        TextInputEditText textInputEditText = (TextInputEditText) holder.findViewById(R.id.editEditText);
        textInputEditText.setText(getPersistedString(getContext().getString(R.string.prefs_rename_default)));
        textInputEditText.setOnEditorActionListener(new EditorActionListener(this));
        textInputEditText.addTextChangedListener(new EditTextWatcher(this, 1));
    }


}
