package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

import models.ItemEvent;

/** PLACEHOLDER for issue7a's view model: only the events the browser sheets post. */
public class BrowserViewModel extends ViewModel {

    public final S_2<ItemEvent> events = new S_2<>();
}
