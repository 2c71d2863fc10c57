/*
 * An observer that accepts only id 0 and throws IllegalArgumentException for any other id.
 */
package base;

import androidx.lifecycle.Observer;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

public final class StateObserver implements Observer<Object> {
    public StateObserver(int id, BrowserFragment fragment) {
        if (id != 0)
            throw new IllegalArgumentException("Unknown observer " + id);
    }

    @Override
    public void onChanged(Object state) {
    }
}
