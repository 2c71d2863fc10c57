package f5;

/** A class as Kotlin names it. */
public final class d_2 {

    public final Class<?> type;

    public d_2(Class<?> type) {
        this.type = type;
    }

    /** The qualified name; null for a local or anonymous class. */
    public String b() {
        return type.getCanonicalName();
    }
}
