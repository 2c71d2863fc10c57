package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

public class BrowserOptionViewModel extends ViewModel {
    public final S_2<Object> events = new S_2<>();
}
