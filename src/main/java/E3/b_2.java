/*
 * Material dialog builder with chainable setters that return this type, plus a holder a whose
 * values are applied only inside create(). The constructor puts the builder's context into a.a, so
 * values written to a take effect only if written before create().
 */
package E3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import i.f_2;

public class b_2 extends MaterialAlertDialogBuilder {
    public final f_2 a = new f_2();

    public b_2(Context context) {
        super(context);
        a.a = getContext();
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

    public final b_2 g(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public final b_2 e(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        // Each value from a is applied only when set, so a null or zero leaves the chained
        // setters' choice alone; when set, a.d and the view values override any earlier i() or j()
        // call because they are applied last.
        if (a.f != null)
            setMessage(a.f);
        if (a.d != null)
            setTitle(a.d);
        if (a.k != null)
            setNeutralButton(a.k, a.l);
        if (a.m != null)
            setOnDismissListener(a.m);
        // A view object in a.s wins over a layout id in a.r, which is used only when a.s is null
        // and a.r is non-zero.
        if (a.s != null)
            setView(a.s);
        else if (a.r != 0)
            setView(a.r);
        if (a.v)
            setSingleChoiceItems(a.p, a.w, a.q);
        return super.create();
    }
}
