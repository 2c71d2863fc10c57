package s0;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class c_2 {
    public final CreationExtras extras;

    public c_2(CreationExtras extras) {
        this.extras = extras;
    }
}
