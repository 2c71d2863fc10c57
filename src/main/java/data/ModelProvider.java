package data;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import reflection.ClassInfo;

/** ViewModelProvider with its get-by-key under the callers' name. */
public class ModelProvider extends ViewModelProvider {

    public ModelProvider(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        super(store, factory, extras);
    }

    public final ViewModel get(ClassInfo modelClass, String key) {
        return get(key, modelClass.type.asSubclass(ViewModel.class));
    }
}
