package o0;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class U_2 implements LifecycleOwner {
    public final class Registry {
        public void a(LifecycleObserver observer) {
            getLifecycle().addObserver(observer);
        }
    }

    public final LifecycleOwner owner;
    public final Registry f = new Registry();

    public U_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void c() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return owner.getLifecycle();
    }
}
