package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base (IntentActivity, ui.HostActivity). */
public class BaseActivity extends AppCompatActivity {
}
