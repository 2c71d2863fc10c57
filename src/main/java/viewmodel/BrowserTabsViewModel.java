/*
 * Holds the tab picked in the tabs list as mutable LiveData, shared between a screen and its child
 * pages.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import models.TabModel;

public class BrowserTabsViewModel extends ViewModel {
    private final MutableLiveData<TabModel> session = new MutableLiveData<>();

    public MutableLiveData<TabModel> getSessionMutableLiveData() {
        return session;
    }
}
