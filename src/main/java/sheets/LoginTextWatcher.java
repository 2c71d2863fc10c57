package sheets;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvetia.firedown.phone.ui.LoginBottomSheetDialog;

/** Writes an edited field of the save-login sheet back into its login; id 0 = the user name. */
public class LoginTextWatcher implements TextWatcher {

    public final LoginBottomSheetDialog sheet;

    public final int id;

    public LoginTextWatcher(LoginBottomSheetDialog sheet, int id) {
        this.sheet = sheet;
        this.id = id;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (id == 0 && sheet.loginEntity != null)
            sheet.loginEntity.username = s.toString();
    }
}
