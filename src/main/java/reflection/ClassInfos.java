package reflection;

public final class ClassInfos {
    public static ClassInfo of(Class<?> type) {
        return new ClassInfo(type);
    }
}
