/*
 * Holds one integer page-state stream; this class never interprets its values.
 */
package viewmodels;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public class PageViewModel extends ViewModel {
    public final MediatorLiveData<Integer> pageState = new MediatorLiveData<>();
}
