package androidx.lifecycle;

/** A ViewModelStore as the view-model getters hand it on. */
public final class p0_2 {

    public final ViewModelStore store;

    public p0_2(ViewModelStore store) {
        this.store = store;
    }
}
