package O5;

/** File-name helpers. */
public final class b_2 {

    public static final String[] a = new String[0];

    /** Refuses a name with a NUL character. */
    public static void i(String name) {
        if (name.indexOf(0) >= 0)
            throw new IllegalArgumentException("Null character in file name");
    }

    /** Index of the extension's dot, or -1 when the last part of the name has none. */
    public static int f(String name) {
        int dot = name.lastIndexOf('.');
        return dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? dot : -1;
    }
}
