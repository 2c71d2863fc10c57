package reflection;

/** A class as Kotlin names it. */
public final class ClassInfo {

    public final Class<?> type;

    public ClassInfo(Class<?> type) {
        this.type = type;
    }

    /** The qualified name; null for a local or anonymous class. */
    public String getQualifiedName() {
        return type.getCanonicalName();
    }
}
