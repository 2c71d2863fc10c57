package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Tells the activity's screens that the search engine was changed. */
public class SearchEngineViewModel extends ViewModel {

    public final MutableLiveData<Object> engineChanged = new MutableLiveData<>();
}
