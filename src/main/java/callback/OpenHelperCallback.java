/*
 * Builds Room's open helper from the configuration held inside a DatabaseConfig and passes the
 * delegate and both hashes through unchanged.
 */
package callback;

import androidx.room.RoomOpenHelper;

import persistence.DatabaseConfig;

public class OpenHelperCallback extends RoomOpenHelper {
    public OpenHelperCallback(DatabaseConfig configuration, RoomOpenHelper.Delegate delegate,
            String identityHash, String legacyHash) {
        super(configuration.configuration, delegate, identityHash, legacyHash);
    }
}
