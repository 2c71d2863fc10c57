package models;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ModelExtras extends CreationExtras {
    private final CreationExtras extras;

    public ModelExtras(CreationExtras extras) {
        this.extras = extras;
    }

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        return extras.get(key);
    }
}
