package androidx.lifecycle;

/** LiveData as the code calls it: e = observe, k = setValue. A MediatorLiveData, so it can follow a source. */
public class S_2<T> extends MediatorLiveData<T> {

    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public final void k(T value) {
        setValue(value);
    }
}
