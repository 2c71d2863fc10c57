package base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belvetia.firedown.phone.fragments.TabArchiveFragment;
import com.belvetia.firedown.phone.ui.BrowserTabsSheetDialogFragment;

import java.util.List;

import models.ArchivedTabState;
import models.TabModel;

/**
 * The screens' LiveData observers: 1 archived tabs into their list, 6 an option-sheet event closes the sheet,
 * 7 open tabs into the sheet's list.
 */
public class FragmentObserver implements Observer<Object> {

    private final Fragment fragment;

    private final int id;

    public FragmentObserver(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (id) {
            case 1:
                ((TabArchiveFragment) fragment).tabArchiveAdapter.submitList((List<ArchivedTabState>) value);
                break;
            case 6:
                ((DialogFragment) fragment).dismiss();
                break;
            case 7: {
                BrowserTabsSheetDialogFragment sheet = (BrowserTabsSheetDialogFragment) fragment;
                List<TabModel> tabs = (List<TabModel>) value;
                sheet.tabAdapter.submitList(tabs);
                sheet.recyclerContainer.setEmpty(tabs.isEmpty());
                break;
            }
        }
    }
}
