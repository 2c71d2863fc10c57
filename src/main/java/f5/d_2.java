package f5;

public final class d_2 {
    public final Class<?> type;

    public d_2(Class<?> type) {
        this.type = type;
    }

    public String b() {
        return type.getCanonicalName();
    }
}
