package v4;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.ShareCompat;

public final class k_2 {
    public final ShareCompat.IntentBuilder builder;
    public final Intent a;
    public CharSequence b;

    public k_2(Context context) {
        builder = new ShareCompat.IntentBuilder(context);
        a = builder.getIntent();
    }

    public k_2 q(String text) {
        builder.setText(text);
        return this;
    }

    public Intent i() {
        return builder.setChooserTitle(b).createChooserIntent();
    }
}
