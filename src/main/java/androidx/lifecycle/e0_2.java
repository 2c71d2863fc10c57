package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/** Transformations: i = map. */
public final class e0_2 {

    private e0_2() {
    }

    public static <X, Y> S_2<Y> i(LiveData<X> source, Function1<X, Y> mapper) {
        S_2<Y> result = new S_2<>();
        result.addSource(source, value -> result.setValue(mapper.invoke(value)));
        return result;
    }
}
