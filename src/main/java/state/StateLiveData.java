package state;

import androidx.lifecycle.S_2;

/** The app's state as screens follow it; this build posts none. */
public final class StateLiveData {

    public static final S_2<Object> INSTANCE = new S_2<>();
}
