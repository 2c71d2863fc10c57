package state;

import androidx.lifecycle.MediatorLiveData;

/**
 * One process-wide MediatorLiveData whose values are untyped Objects, so observers must cast what
 * they receive.
 */
public final class StateLiveData {
    public static final MediatorLiveData<Object> INSTANCE = new MediatorLiveData<>();
}
