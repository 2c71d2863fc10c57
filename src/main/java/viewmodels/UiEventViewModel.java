package viewmodels;

import android.os.Looper;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

import v4.UiEvent;

public class UiEventViewModel extends ViewModel {
    public final S_2<UiEvent> events = new S_2<>();

    public void post(UiEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper())
            events.setValue(event);
        else
            events.postValue(event);
    }
}
