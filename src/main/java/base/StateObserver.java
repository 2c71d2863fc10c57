package base;

import androidx.lifecycle.Observer;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

/** App-state observers by id; 0 is the browser screen's, which no state of this build changes. */
public final class StateObserver implements Observer<Object> {

    public StateObserver(int id, BrowserFragment fragment) {
        if (id != 0)
            throw new IllegalArgumentException("Unknown observer " + id);
    }

    @Override
    public void onChanged(Object state) {
    }
}
