package E3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import i.f_2;

/** MaterialAlertDialogBuilder under the dialogs' names; what they write into a is applied in create(). */
public class b_2 extends MaterialAlertDialogBuilder {

    public final f_2 a = new f_2();

    public b_2(Context context) {
        super(context);
    }

    public final b_2 i(CharSequence title) {
        setTitle(title);
        return this;
    }

    public final b_2 j(View view) {
        setView(view);
        return this;
    }

    public final b_2 h(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public final b_2 f(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        if (a.f != null)
            setMessage(a.f);
        return super.create();
    }
}
