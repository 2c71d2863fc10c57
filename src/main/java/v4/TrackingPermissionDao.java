package v4;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import reflection.ClassInfo;

public class TrackingPermissionDao extends ViewModelProvider {
    public TrackingPermissionDao(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        super(store, factory, extras);
    }

    public final ViewModel get(ClassInfo modelClass, String key) {
        return get(key, modelClass.type.asSubclass(ViewModel.class));
    }
}
