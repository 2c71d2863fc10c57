/*
 * Exposes one untyped, settable stream named for search-engine changes.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SearchEngineViewModel extends ViewModel {
    public final MutableLiveData<Object> engineChanged = new MutableLiveData<>();
}
