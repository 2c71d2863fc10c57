/*
 * Text watcher that copies edited text into the login sheet's current entry as its username.
 */
package sheets;

import android.text.Editable;

import com.belvetia.firedown.phone.ui.LoginBottomSheetDialog;

import listeners.AfterTextWatcher;

public class LoginTextWatcher extends AfterTextWatcher {
    public final LoginBottomSheetDialog sheet;

    public final int id;

    public LoginTextWatcher(LoginBottomSheetDialog sheet, int id) {
        this.sheet = sheet;
        this.id = id;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the id 0 watcher writes, and nothing happens when the sheet has no entry.
        if (id == 0 && sheet.loginEntity != null)
            sheet.loginEntity.username = s.toString();
    }
}
