/*
 * Dialog fragment that captures its host activity and resolves the NavController from that
 * activity's nav host fragment, for use by the two EnrollClickListener instances, indices 0 and 1.
 * The calls depend on order: r0 stores the context when it is a HostActivity, s0 reads it, and w0
 * clears both references.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.EnrollClickListener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;

import dialog.BaseDialogFragment;
import androidx.fragment.app.Fragment;

import ui.HostActivity;

import androidx.navigation.NavController;

public class EnrollDialogFragment extends BaseDialogFragment {

    public HostActivity listener;

    public NavController navController;

    public EnrollDialogFragment() {

    }

    @Override
    public final void r0(Context context) {
        super.r0(context);
        // Any other context leaves listener null, and s0 then throws NullPointerException on
        // listener.j().
        if (context instanceof HostActivity)
            this.listener = (HostActivity) context;
    }

    @Override
    public final void s0(Bundle inState) {
        super.s0(inState);
        Fragment navHostFragment = listener.j().findFragmentById(R.id.nav_host_fragment);
        // If the container holds no fragment or one of another type, control falls through to the
        // exception below.
        if(navHostFragment instanceof NavHostFragment) {
            this.navController = ((NavHostFragment) navHostFragment).getNavController();
            return;
        }
        throw new IllegalStateException("Activity " + this + " does not have a NavHostFragment");
    }

    @Override
    public final void w0() {
        super.w0();
        listener = null;
        navController = null;
    }


    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0()).i(h0(2132017424));
        builder.a.f = h0(2132017423);
        builder.h(h0(2132017421), new EnrollClickListener(this, 0));
        builder.f(h0(2132017422), new EnrollClickListener(this, 1));
        return builder.create();
    }
}
