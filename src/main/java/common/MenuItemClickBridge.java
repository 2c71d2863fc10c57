package common;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.LifecycleOwner;

/** Joins the activity's menu for as long as the activity lives and hands its item clicks to listener. */
public class MenuItemClickBridge implements MenuProvider {

    public MenuItemClickListener listener;

    public MenuItemClickBridge(Activity activity) {
        ((MenuHost) activity).addMenuProvider(this, (LifecycleOwner) activity);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        if (listener == null)
            return false;
        listener.onMenuItemClicked(menuItem.getItemId());
        return true;
    }
}
