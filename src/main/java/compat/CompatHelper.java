package compat;

import androidx.core.app.ActivityCompat;

/** ActivityCompat under the name PhoneActivity calls it by. */
public class CompatHelper extends ActivityCompat {

    protected CompatHelper() {
    }
}
