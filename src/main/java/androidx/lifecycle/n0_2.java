package androidx.lifecycle;

/** A ViewModelProvider.Factory as the view-model getters hand it on. */
public final class n0_2 {

    public final ViewModelProvider.Factory factory;

    public n0_2(ViewModelProvider.Factory factory) {
        this.factory = factory;
    }
}
