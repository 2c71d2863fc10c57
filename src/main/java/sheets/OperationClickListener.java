/*
 * Dialog button handler that marks the shared downloads view model's cancelTarget as cancelled in
 * the global RunnableManager set.
 */
package sheets;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.belvetia.firedown.manager.RunnableManager;

import viewmodel.DownloadsViewModel;

public class OperationClickListener implements DialogInterface.OnClickListener {
    public final DialogFragment fragment;

    public final int id;

    public OperationClickListener(DialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            RunnableManager.cancelled.add(new ViewModelProvider(fragment.requireActivity()).get(DownloadsViewModel.class).cancelTarget);
    }
}
