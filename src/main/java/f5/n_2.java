package f5;

/** Kotlin's class lookup. */
public final class n_2 {

    public static d_2 a(Class<?> type) {
        return new d_2(type);
    }
}
