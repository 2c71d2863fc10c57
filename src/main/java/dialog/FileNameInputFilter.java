/*
 * An input filter that removes control characters and the characters / \ : * ? " < > | from typed
 * or pasted text.
 */
package dialog;

import android.text.InputFilter;
import android.text.Spanned;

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
        // Returning null keeps the input as typed. Otherwise the filtered text replaces it, for
        // example "a/b" becomes "ab", and any spans are dropped.
        return kept.length() == end - start ? null : kept;
    }
}
