package listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

/** The screens' inset listeners: 2 pads the view clear of the system bars. */
public class InsetsListener implements OnApplyWindowInsetsListener {

    private final Fragment fragment;

    private final int id;

    public InsetsListener(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        if (id == 2) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return insets;
    }
}
