/*
 * A plain holder of public fields with one-letter names and no methods; w starts at -1, and every
 * other field starts as null, 0 or false.
 */
package i;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class f_2 {
    public Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence k;
    public DialogInterface.OnClickListener l;
    public DialogInterface.OnDismissListener m;
    public int r;
    public View s;

    public ListAdapter p;

    public DialogInterface.OnClickListener q;

    public int w = -1;

    public boolean v;
}
