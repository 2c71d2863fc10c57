package state;

import androidx.lifecycle.S_2;

public final class StateLiveData {
    public static final S_2<Object> INSTANCE = new S_2<>();
}
