package v4;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import f5.d_2;

import s0.c_2;

public class q_2 extends ViewModelProvider {
    public q_2(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        super(store, factory, extras);
    }

    public q_2(p0_2 store, n0_2 factory, c_2 extras) {
        super(store.store, factory.factory, extras.extras);
    }

    public final ViewModel t(d_2 modelClass, String key) {
        return get(key, modelClass.type.asSubclass(ViewModel.class));
    }
}
