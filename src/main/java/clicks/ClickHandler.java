package clicks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvetia.firedown.R;
import com.belvetia.firedown.settings.LoginEditFragment;

public class ClickHandler implements View.OnClickListener {
    private final LoginEditFragment fragment;

    private final int id;

    public ClickHandler(LoginEditFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("username", fragment.login.username));
        Toast.makeText(context, R.string.login_copied, Toast.LENGTH_SHORT).show();
    }
}
