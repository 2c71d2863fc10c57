/*
 * Base class for bottom-sheet dialogs. It caches the host activity, arguments, an action-bar-sized
 * inset, the NavController and the created dialog and view in public fields for subclasses. Fields
 * fill in lifecycle order: onAttach, then onCreate, onCreateDialog and onCreateView. A subclass
 * reading a field before its step sees null or 0. Controller reaches the previous navigation entry
 * for events and dismisses by popping the back stack when it can.
 */
package sheets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import events.EventHub;
import ui.HostActivity;
import utils.NavigationUtils;

public class BaseSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Both names point to the same object, and both stay null when the context is not a
     * HostActivity.
     */
    public HostActivity activity, hostActivity;
    public Bundle arguments;

    /**
     * Both names hold the same pixel value and stay 0 if the theme does not define actionBarSize.
     */
    public int bottomInset, scale;

    public NavController navController, navigationController, navHost;
    public final Controller controller = new Controller();

    /**
     * Registered during field initialisation, which meets the rule that result launchers must be
     * registered before the fragment is created. Results are ignored.
     */
    public final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    public View rootView;
    public Dialog dialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HostActivity)
            activity = hostActivity = (HostActivity) context;
        arguments = getArguments();
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
            bottomInset = scale = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three navigation fields share one lookup result.
        navController = navigationController = navHost = NavigationUtils.findNavController(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept so subclasses can reach it after creation.
        return dialog = super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses build their view by overriding the two-argument overload. The result is
        // stored in rootView, and the default gives no view.
        return rootView = onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public final class Controller {
        public EventHub getEventHub() {
            // Events go to the previous back-stack entry, which is the screen that opened this
            // sheet. Returns null when there is no controller or no previous entry.
            NavBackStackEntry entry = navController != null ? navController.getPreviousBackStackEntry() : null;
            return entry != null ? new EventHub(entry) : null;
        }

        public void dismissDialog() {
            // Tries navigation first. If there is no controller or nothing to pop, the fragment
            // dismisses itself directly.
            if (navController == null || !navController.popBackStack())
                dismiss();
        }
    }
}
