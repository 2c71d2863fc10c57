package androidx.lifecycle;

public final class n0_2 {
    public final ViewModelProvider.Factory factory;

    public n0_2(ViewModelProvider.Factory factory) {
        this.factory = factory;
    }
}
