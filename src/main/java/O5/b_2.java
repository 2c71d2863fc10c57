/*
 * File-name checks: i rejects a name containing a NUL character, and f finds the extension dot.
 */
package O5;

public final class b_2 {
    public static final String[] a = new String[0];

    public static void i(String name) {
        if (name.indexOf(0) >= 0)
            throw new IllegalArgumentException("Null character in file name");
    }

    public static int f(String name) {
        int dot = name.lastIndexOf('.');
        // A dot counts only after the last / or \: "a/b.txt" gives 3, while "d.x/f" and a name
        // with no dot give -1.
        return dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? dot : -1;
    }
}
