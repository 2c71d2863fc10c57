package K;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public final class n_2 {
    public static int b(Resources resources, int id) {
        return ResourcesCompat.getColor(resources, id, null);
    }
}
