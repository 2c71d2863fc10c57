package V;

import java.util.WeakHashMap;

/** ViewCompat's animator map, read only to load the class. */
public final class W_2 {

    public static WeakHashMap a = new WeakHashMap();
}
