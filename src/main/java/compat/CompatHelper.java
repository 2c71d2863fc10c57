/*
 * Subclass of ActivityCompat with a protected constructor, so its static helpers can be reached
 * through this name.
 */
package compat;

import androidx.core.app.ActivityCompat;

public class CompatHelper extends ActivityCompat {
    protected CompatHelper() {
    }
}
