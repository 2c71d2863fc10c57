package sheets;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvetia.firedown.phone.ui.LoginBottomSheetDialog;
import com.belvetia.firedown.ui.LoginPanelTextInputLayout;

/** Writes the edited password into the sheet's login; the show-password icon is there only for a password. */
public class PasswordTextWatcher implements TextWatcher {

    public final LoginBottomSheetDialog sheet;

    public final LoginPanelTextInputLayout layout;

    public PasswordTextWatcher(LoginBottomSheetDialog sheet, LoginPanelTextInputLayout layout) {
        this.sheet = sheet;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (sheet.loginEntity != null)
            sheet.loginEntity.password = s.toString();
        layout.setEndIconVisible(s.length() > 0);
    }
}
