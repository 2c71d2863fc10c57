package common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The sheets' BottomSheetCallback: 0 option sheet, 1 tabs sheet, 3 tabs holder sheet. A sheet dragged away is dismissed. */
public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final Object fragment;

    private final int id;

    public SheetCallback(Object fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        switch (id) {
            case 0:
            case 1:
            case 3:
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
