package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The screens' click listeners: 5 closes the screen's activity (toolbar navigation). */
public class ViewClickListener implements View.OnClickListener {

    private final Fragment fragment;

    private final int id;

    public ViewClickListener(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (id == 5)
            fragment.requireActivity().finish();
    }
}
