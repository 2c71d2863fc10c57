package androidx.lifecycle;

public class S_2<T> extends MediatorLiveData<T> {
    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public final void j(Observer<? super T> observer) {
        removeObserver(observer);
    }

    public final void k(T value) {
        setValue(value);
    }
}
