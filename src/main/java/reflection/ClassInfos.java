package reflection;

/** Placeholder: Kotlin's class lookup (the owner's version replaces it). */
public final class ClassInfos {

    public static ClassInfo of(Class<?> type) {
        return new ClassInfo(type);
    }
}
