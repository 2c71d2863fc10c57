package i;

import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * The dialog parameters the dialogs set on E3.b_2 directly: f is the message; p, q, w and v a
 * single-choice list (adapter, pick listener, checked row, single choice).
 */
public class f_2 {

    public CharSequence f;

    public ListAdapter p;

    public DialogInterface.OnClickListener q;

    public int w = -1;

    public boolean v;
}
