package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import models.TabModel;

/** Shared by the tabs holder sheet and its pages: a page posts the tab it opened. */
public class BrowserTabsViewModel extends ViewModel {

    private final MutableLiveData<TabModel> session = new MutableLiveData<>();

    public MutableLiveData<TabModel> getSessionMutableLiveData() {
        return session;
    }
}
