/*
 * Receives keys before the input method; AutoCompleteHandler and BaseBrowserFragment implement it.
 */
package M4;

import android.view.KeyEvent;

public interface KeyPreImeListener {
    boolean onKeyPreIme(int keyCode, KeyEvent event);
}
