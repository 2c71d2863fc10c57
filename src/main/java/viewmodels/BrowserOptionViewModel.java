package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

/** The option sheet's events: a value posted closes the sheet. */
public class BrowserOptionViewModel extends ViewModel {

    public final S_2<Object> events = new S_2<>();
}
