package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

public class PageViewModel extends ViewModel {
    public final S_2<Integer> pageState = new S_2<>();
}
