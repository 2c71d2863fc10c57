/*
 * Publishes UI events through one stream and can be called from any thread.
 */
package viewmodels;

import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import v4.UiEvent;

public class UiEventViewModel extends ViewModel {
    public final MediatorLiveData<UiEvent> events = new MediatorLiveData<>();

    public void post(UiEvent event) {
        // setValue is allowed only on the main thread and delivers at once; postValue hands the
        // value to the main thread, and rapid posts keep only the latest.
        if (Looper.myLooper() == Looper.getMainLooper())
            events.setValue(event);
        else
            events.postValue(event);
    }
}
