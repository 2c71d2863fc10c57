/*
 * Text watcher that copies edited text into the login sheet's entry as its password and shows the
 * layout's end icon only while text is present.
 */
package sheets;

import android.text.Editable;

import com.belvetia.firedown.phone.ui.LoginBottomSheetDialog;
import com.belvetia.firedown.ui.LoginPanelTextInputLayout;

import listeners.AfterTextWatcher;

public class PasswordTextWatcher extends AfterTextWatcher {
    public final LoginBottomSheetDialog sheet;

    public final LoginPanelTextInputLayout layout;

    public PasswordTextWatcher(LoginBottomSheetDialog sheet, LoginPanelTextInputLayout layout) {
        this.sheet = sheet;
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (sheet.loginEntity != null)
            sheet.loginEntity.password = s.toString();
        // Runs even when there is no entry, so the icon always follows the field's content.
        layout.setEndIconVisible(s.length() > 0);
    }
}
