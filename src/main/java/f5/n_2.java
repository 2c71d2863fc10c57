package f5;

public final class n_2 {
    public static d_2 a(Class<?> type) {
        return new d_2(type);
    }
}
