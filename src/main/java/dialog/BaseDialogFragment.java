/*
 * A base dialog fragment that records the context, host activity, arguments, navigation controller
 * and dialog in public fields, under several names that are always assigned the same value. Each
 * lifecycle override does its own work and calls a public method (r0, s0, v0, u0, w0) that only
 * invokes the superclass version. An override of those methods that skips that call therefore
 * skips a superclass call that Fragment requires. Subclasses supply content through the
 * two-argument onCreateView or the no-argument onCreateDialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import ui.HostActivity;
import utils.NavigationUtils;

public class BaseDialogFragment extends AppCompatDialogFragment {
    public HostActivity activity;
    public Context context;
    public Bundle arguments, m, mArguments;

    public NavController navController, navHost;

    public Dialog dialog, z0, mDialog;
    public View rootView;

    public LayoutInflater b0, mLayoutInflater;
    public boolean U, mCalled;

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        // activity is null when the context is not a HostActivity, so subclasses must check it.
        activity = context instanceof HostActivity ? (HostActivity) context : null;
        arguments = m = mArguments = getArguments();
        // All fields are set before super.onAttach runs.
        r0(context);
    }

    public void r0(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The controller is looked up before super.onCreate; it may be null, and onCreateView
        // allows for that.
        navController = navHost = NavigationUtils.findNavController(this);
        s0(savedInstanceState);
    }

    public void s0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // savedInstanceState is not passed on, because U0 reaches super.onCreateDialog with null.
        return dialog = z0 = mDialog = U0();
    }

    public Dialog U0() {
        return onCreateDialog();
    }

    public Dialog onCreateDialog() {
        return super.onCreateDialog(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        // Attaches the controller to the root view so that Navigation lookups from that view find
        // it. This is skipped when either is null, and the default two-argument onCreateView
        // returns null.
        if (rootView != null && navController != null)
            Navigation.setViewNavController(rootView, navController);
        return rootView;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        A0();
    }

    public void A0() {
        // Both flags become true only after super.onResume has returned.
        U = mCalled = true;
    }

    @Override
    public void onDestroyView() {
        v0();
        // These fields are refreshed after super.onDestroyView returns, so they hold whatever
        // getDialog gives at that point.
        dialog = z0 = mDialog = getDialog();
    }

    public void v0() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        u0();
    }

    public void u0() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        w0();
    }

    public void w0() {
        super.onDetach();
    }

    public final Context K0() {
        return requireContext();
    }

    public final String h0(int resId) {
        return getString(resId);
    }
}
