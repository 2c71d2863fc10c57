package reflection;

public final class ClassInfo {
    public final Class<?> type;

    public ClassInfo(Class<?> type) {
        this.type = type;
    }

    public String getQualifiedName() {
        return type.getCanonicalName();
    }
}
