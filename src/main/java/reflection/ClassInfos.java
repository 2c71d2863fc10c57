package reflection;

/** Kotlin's class lookup. */
public final class ClassInfos {

    public static ClassInfo of(Class<?> type) {
        return new ClassInfo(type);
    }
}
