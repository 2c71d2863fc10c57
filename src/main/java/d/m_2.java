package d;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import s0.c_2;

public interface m_2 {
    default p0_2 G() {
        return new p0_2(((ComponentActivity) this).getViewModelStore());
    }

    default n0_2 f() {
        return new n0_2(((ComponentActivity) this).getDefaultViewModelProviderFactory());
    }

    default c_2 n() {
        return new c_2(((ComponentActivity) this).getDefaultViewModelCreationExtras());
    }
}
