package dialog;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops the characters a file name can't hold, as typed in the rename (0) and save (1) dialogs. */
public class FileNameInputFilter implements InputFilter {

    public final int id;

    public FileNameInputFilter(int id) {
        this.id = id;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= ' ' && "/\\:*?\"<>|".indexOf(c) < 0)
                kept.append(c);
        }
        return kept.length() == end - start ? null : kept;
    }
}
