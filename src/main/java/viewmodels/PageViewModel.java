package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

/** The current page's load progress, 0 to 100. */
public class PageViewModel extends ViewModel {

    public final S_2<Integer> pageState = new S_2<>();
}
