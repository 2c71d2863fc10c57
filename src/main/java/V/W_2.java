package V;

import java.util.WeakHashMap;

public final class W_2 {
    public static WeakHashMap a = new WeakHashMap();
}
