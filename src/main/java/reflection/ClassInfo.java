package reflection;

/** Placeholder: a class as Kotlin names it (the owner's version replaces it). */
public final class ClassInfo {

    public final Class<?> type;

    public ClassInfo(Class<?> type) {
        this.type = type;
    }

    public String getQualifiedName() {
        return type.getCanonicalName();
    }
}
