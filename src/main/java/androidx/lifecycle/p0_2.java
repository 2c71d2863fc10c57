package androidx.lifecycle;

public final class p0_2 {
    public final ViewModelStore store;

    public p0_2(ViewModelStore store) {
        this.store = store;
    }
}
