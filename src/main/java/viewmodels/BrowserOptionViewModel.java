/*
 * Holds one public, untyped event stream that lives as long as this view model.
 */
package viewmodels;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public class BrowserOptionViewModel extends ViewModel {
    public final MediatorLiveData<Object> events = new MediatorLiveData<>();
}
